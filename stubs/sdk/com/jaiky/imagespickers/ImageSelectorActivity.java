// Part of the replacement of the jaiky image picker (com.jaiky.imagespickers), written from its
// callers: the picker screen that ImageSelector opens. It lists the images in the device's DCIM and
// Pictures folders (and the config's camera folder), newest first, with the config's earlier
// choice marked; the user picks one (single) or up to the maximum (multi, then "完成"), or takes a
// photo when the config shows the camera. The chosen paths go back as "select_result".
package com.jaiky.imagespickers;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class ImageSelectorActivity extends Activity {

    private static final int STORAGE = 1;
    private static final int CAMERA = 2;
    private static final String[] STORAGE_PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private ImageConfig config;
    private final List<String> images = new ArrayList<>();
    private final ArrayList<String> selected = new ArrayList<>();
    private TextView submit;
    private BaseAdapter adapter;
    private Uri photoUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        config = ImageSelector.config;
        if (config == null) {
            finish();
            return;
        }
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(config.steepToolBarColor);
        }
        if (config.mutiSelect) {
            selected.addAll(config.pathList);
        }
        float dp = getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        bar.setBackgroundColor(config.titleBgColor);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView back = barText("返回", config.titleTextColor, dp);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        bar.addView(back);
        TextView title = barText("选择图片", config.titleTextColor, dp);
        title.setGravity(Gravity.CENTER);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        submit = barText("", config.titleSubmitTextColor, dp);
        submit.setVisibility(config.mutiSelect ? View.VISIBLE : View.INVISIBLE);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWith(selected);
            }
        });
        bar.addView(submit);
        root.addView(bar);

        final int cell = getResources().getDisplayMetrics().widthPixels / 3;
        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return images.size() + (config.showCamera ? 1 : 0);
            }

            @Override
            public String getItem(int position) {
                return config.showCamera ? position == 0 ? null : images.get(position - 1) : images.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                String path = getItem(position);
                if (path == null) {
                    TextView camera = new TextView(ImageSelectorActivity.this);
                    camera.setText("拍照");
                    camera.setGravity(Gravity.CENTER);
                    camera.setTextColor(Color.WHITE);
                    camera.setBackgroundColor(Color.GRAY);
                    camera.setLayoutParams(new AbsListView.LayoutParams(cell, cell));
                    return camera;
                }
                FrameLayout item = new FrameLayout(ImageSelectorActivity.this);
                item.setLayoutParams(new AbsListView.LayoutParams(cell, cell));
                ImageView image = new ImageView(ImageSelectorActivity.this);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                item.addView(image, new FrameLayout.LayoutParams(cell - 2, cell - 2, Gravity.CENTER));
                config.loader.displayImage(ImageSelectorActivity.this, path, image);
                if (config.mutiSelect) {
                    boolean chosen = selected.contains(path);
                    TextView mark = new TextView(ImageSelectorActivity.this);
                    mark.setText(chosen ? "✓" : "");
                    mark.setGravity(Gravity.CENTER);
                    mark.setTextColor(Color.WHITE);
                    mark.setBackgroundColor(chosen ? 0xFF1E88E5 : 0x66000000);
                    int size = (int) (24 * dp);
                    item.addView(mark, new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.END));
                }
                return item;
            }
        };
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path = (String) adapter.getItem(position);
                boolean full = config.mutiSelect && selected.size() >= config.maxSize;
                if (path == null && !full) {
                    takePhoto();
                } else if (path != null && !config.mutiSelect) {
                    finishWith(Collections.singletonList(path));
                } else if (path == null || !selected.remove(path)) {
                    if (full) {
                        Toast.makeText(ImageSelectorActivity.this, "最多只能选择" + config.maxSize + "张", Toast.LENGTH_SHORT).show();
                    } else {
                        selected.add(path);
                    }
                }
                showSelection();
            }
        });
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        showSelection();

        if (granted(STORAGE_PERMISSIONS)) {
            load();
        } else {
            ActivityCompat.requestPermissions(this, STORAGE_PERMISSIONS, STORAGE);
        }
    }

    private TextView barText(String text, int color, float dp) {
        TextView v = new TextView(this);
        v.setText(text);
        v.setTextSize(17);
        v.setTextColor(color);
        int pad = (int) (14 * dp);
        v.setPadding(pad, pad, pad, pad);
        return v;
    }

    private void showSelection() {
        submit.setText("完成(" + selected.size() + "/" + config.maxSize + ")");
        adapter.notifyDataSetChanged();
    }

    private boolean granted(String... permissions) {
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(this, p) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** The earlier choice, then every image file under the folders, newest first. */
    private void load() {
        File root = Environment.getExternalStorageDirectory();
        List<File> files = new ArrayList<>();
        for (File dir : new LinkedHashSet<>(Arrays.asList(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                new File(root, config.filePath)))) {
            collect(dir, files);
        }
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        Set<String> paths = new LinkedHashSet<>(selected);
        for (File f : files) {
            paths.add(f.getPath());
        }
        images.clear();
        images.addAll(paths);
        adapter.notifyDataSetChanged();
    }

    private static void collect(File dir, List<File> out) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File f : children) {
            String name = f.getName().toLowerCase();
            if (name.startsWith(".")) {
                continue;
            }
            if (f.isDirectory()) {
                collect(f, out);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")
                    || name.endsWith(".gif") || name.endsWith(".webp") || name.endsWith(".bmp")) {
                out.add(f);
            }
        }
    }

    private void takePhoto() {
        if (!granted(Manifest.permission.CAMERA)) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, CAMERA);
            return;
        }
        File dir = new File(Environment.getExternalStorageDirectory(), config.filePath);
        dir.mkdirs();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg").getPath());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        photoUri = intent.resolveActivity(getPackageManager()) == null ? null
                : getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (photoUri == null) {
            Toast.makeText(this, "无法拍照", Toast.LENGTH_SHORT).show();
            return;
        }
        startActivityForResult(intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri), CAMERA);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(this, "没有权限", Toast.LENGTH_SHORT).show();
        } else if (requestCode == STORAGE) {
            load();
        } else {
            takePhoto();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != CAMERA || photoUri == null) {
            return;
        }
        String path = null;
        if (resultCode == RESULT_OK) {
            Cursor c = getContentResolver().query(photoUri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (c != null) {
                if (c.moveToFirst()) {
                    path = c.getString(0);
                }
                c.close();
            }
        }
        if (path == null || !new File(path).isFile()) {
            getContentResolver().delete(photoUri, null, null);
        } else if (!config.mutiSelect) {
            finishWith(Collections.singletonList(path));
        } else {
            selected.add(path);
            finishWith(selected);
        }
    }

    /** Returns the paths (the centred square of a single image when the config crops). */
    private void finishWith(List<String> paths) {
        ArrayList<String> result = new ArrayList<>(paths);
        if (config.crop && result.size() == 1) {
            result.set(0, crop(result.get(0)));
        }
        config.pathList.clear();
        config.pathList.addAll(result);
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(ImageSelector.SELECT_RESULT, result));
        finish();
    }

    private String crop(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = Math.max(1, Math.min(options.outWidth, options.outHeight) / 1024);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return path;
        }
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
        File out = new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            square.compress(Bitmap.CompressFormat.JPEG, 90, stream);
            return out.getPath();
        } catch (IOException e) {
            return path;
        }
    }
}
