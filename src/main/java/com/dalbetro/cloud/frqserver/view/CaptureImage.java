/*
 * Launches the system camera to take a photo that is written to a freshly created file.
 * selectPicFromCamera first probes camera access with getJurisdiction, and if that fails it shows
 * a toast and stops. Otherwise createImgFile makes a timestamped .jpg file, kept in cameraFile,
 * and its file URI is passed as the capture output with REQUEST_CODE_CAMERA so the calling
 * Activity can match the result in onActivityResult.
 */
package com.dalbetro.cloud.frqserver.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CaptureImage {
    private String photoPath ="";
    private Activity activity;
    private Context context;
    private CallBackData callBackData;
    /**
     * Request code handed back to the Activity in onActivityResult, by which the camera result is
     * told apart from other results.
     */
    public static final int REQUEST_CODE_CAMERA = 0x02;
    /**
     * Reassigned on every selectPicFromCamera call, so it always holds the output file of the
     * latest capture request.
     */
    protected File cameraFile;

    public CaptureImage(Context context, Activity activity, CallBackData callBackData) {
        this.context = context;
        this.activity = activity;
        this.callBackData = callBackData;
    }

    /**
     * 调用相机拍照
     */
    public void selectPicFromCamera() {
        if (!getJurisdiction()) {
            Toast.makeText(context, "相机已受限，请前往设置中打开", Toast.LENGTH_LONG).show();
            return;
        }
        // 判断SDCard是否存在，存在则在创建文件，然后调用相机拍照
        cameraFile = createImgFile();
        if (cameraFile == null) {
            cameraFile.getParentFile().mkdirs();
        }
        activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile)),
                REQUEST_CODE_CAMERA);
    }

    /**
     * 获取摄像头权限
     */
    public boolean getJurisdiction() {
        boolean haveCameraPremission = false;
        PackageManager pm = context.getPackageManager();
        try {
            // Camera.open throws when the camera is busy or access is denied, so getting past
            // these calls counts as permission, and any exception yields false.
            Camera c = Camera.open();
            Camera.Parameters mParameters = c.getParameters();
            c.setParameters(mParameters);
            if (c != null) {
                c.release();
            }
            haveCameraPremission = true;
        } catch (Exception e) {
            haveCameraPremission = false;
            e.printStackTrace();
        }
        return haveCameraPremission;
    }


    /**
     * 图片保存路径
     */
    public File createImgFile() {
        // Names have one-second resolution, so 14:05:09 gives a name ending _140509.jpg, and a
        // second call within the same second reuses that name, which is why an existing file is
        // deleted first.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String newFileName = "img_" + simpleDateFormat.format(new Date()) + ".jpg";
        File path;
        // Uses the shared external storage root when it is mounted, otherwise the app-specific
        // pictures directory.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {// 如果有外部存储
            path = Environment.getExternalStorageDirectory();
        } else {// 如果没有就取应用的私有文件夹
            path = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        }
        File mediaFile = new File(path, newFileName);
        try {
            if (mediaFile.exists()) {
                mediaFile.delete();
            }
            // An IOException here is only printed, and the File is returned either way.
            mediaFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        photoPath = mediaFile.getAbsolutePath();
        return mediaFile;
    }

    public interface CallBackData {
        void setCameraFile(File file);
    }
}
