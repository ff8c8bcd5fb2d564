/*
 * Builds the app's folder paths on shared external storage, with the attachment and cache folders
 * derived from the package folder by appending a subfolder name.
 */
package com.dalbetro.cloud.frqserver.util;

import android.content.Context;
import android.os.Environment;

/**
 * The app's folders on external storage; each path ends with "/".
 */
public class ProjectUtils {

    /** <external storage>/<package>/ */
    public static String getExternalStoragePath(Context context) {
        // Only builds the text of the path; nothing here checks or creates the folder.
        return Environment.getExternalStorageDirectory().getPath() + "/" + context.getPackageName() + "/";
    }

    public static String getAttachmentExternalStoragePath(Context context) {
        return getExternalStoragePath(context) + "attachment/";
    }

    public static String getCacheExternalStoragePath(Context context) {
        return getExternalStoragePath(context) + "cache/";
    }
}
