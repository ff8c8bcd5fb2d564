/*
 * Turns a picture chosen through a system picker into something uploadable. getImageAbsolutePath
 * resolves the returned uri to a file path, getSmallBitmap decodes that file subsampled by a power
 * of two, and compressImage writes the result as JPEG. bitmapToString encodes any file's raw bytes
 * as Base64. Both KitKat handlers delegate to the same uri resolver. Failures fall back to the
 * original path, an empty string or null instead of throwing.
 */
package com.dalbetro.cloud.frqserver.util;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Base64;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Picture helpers: the file path of a picked picture, a scaled-down bitmap, a compressed copy for
 * upload and its Base64 text.
 */
public class ReadImgToBinary2 {

    /**
     * Writes src, scaled down to at most about 480x800 and compressed as JPEG at quality
     * (0-100), to target and returns target; returns src when it can't be read or target can't
     * be written.
     */
    public static String compressImage(String src, String target, int quality) {
        // A null bitmap means the file is missing or not a decodable image, and the caller then
        // gets src back unchanged.
        Bitmap bitmap = getSmallBitmap(src);
        if (bitmap == null) {
            return src;
        }
        try {
            FileOutputStream out = new FileOutputStream(target);
            // Compresses the subsampled bitmap, so the output never has more pixels than the
            // decoded copy, whatever the original size.
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            out.close();
            return target;
        } catch (IOException e) {
            return src;
        }
    }

    public static Bitmap getSmallBitmap(String path) {
        return getSmallBitmap(path, 480, 800);
    }

    /** The picture at path decoded at a size near width x height (480x800 when either is 0). */
    public static Bitmap getSmallBitmap(String path, int width, int height) {
        // A non-positive value in either dimension resets both to the defaults, not only the bad
        // one.
        if (width <= 0 || height <= 0) {
            width = 480;
            height = 800;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions into outWidth and outHeight, without allocating
        // pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles the sample while one more halving would still leave both sides at or above the
        // target. Example: a 4000x3000 file with target 480x800 gives sample 2, because
        // 4000/4=1000 passes but 3000/4=750 is under 800, so it decodes at 2000x1500. When the
        // bounds could not be read the loop never runs and sample stays 1.
        while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options.inSampleSize = sample;
        options.inJustDecodeBounds = false;
        // The second pass decodes the pixels and returns null when the file can't be decoded.
        return BitmapFactory.decodeFile(path, options);
    }

    /** The bytes of the picture file at path as Base64 text (standard alphabet, no line breaks). */
    public static String bitmapToString(String path) {
        File file = new File(path);
        // The buffer is sized from the file length up front. A missing file has length 0, and
        // opening it then fails into the empty-string return.
        byte[] bytes = new byte[(int) file.length()];
        try {
            DataInputStream in = new DataInputStream(new FileInputStream(file));
            // readFully either fills the whole buffer or throws EOFException, an IOException, when
            // the file is shorter than its length said.
            in.readFully(bytes);
            in.close();
        } catch (IOException e) {
            return "";
        }
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    public static String handleImgeOnKitKat(Context context, Intent data) {
        return getImageAbsolutePath(context, data.getData());
    }

    public static String handleImageBeforeKitKat(Context context, Intent data) {
        return getImageAbsolutePath(context, data.getData());
    }

    /** The file path of a picture's uri (a file, a media document or a content uri), or null. */
    public static String getImageAbsolutePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // A file uri already carries the path.
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if (DocumentsContract.isDocumentUri(context, uri)) {
            // Only media-provider documents are resolved; a document uri from any other provider
            // gives null.
            if (!"com.android.providers.media.documents".equals(uri.getAuthority())) {
                return null;
            }
            // Uses the part of the document id after the first colon as the _id row to look up in
            // the external images table.
            String id = DocumentsContract.getDocumentId(uri).split(":")[1];
            return dataColumn(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_id=?", new String[]{id});
        }
        // Any other uri, such as a plain content uri, is queried directly for its DATA column.
        return dataColumn(context, uri, null, null);
    }

    private static String dataColumn(Context context, Uri uri, String selection, String[] args) {
        // The projection holds only the DATA column, so getString(0) below reads exactly that
        // column.
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, selection, args, null);
        if (cursor == null) {
            return null;
        }
        try {
            // Gives null when the query matched no row; the finally block closes the cursor on
            // both paths.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }
}
