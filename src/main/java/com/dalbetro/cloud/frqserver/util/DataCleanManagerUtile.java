/*
 * Measures and empties the app's internal and external cache folders, walking each folder tree
 * recursively. Either folder may be missing or null, in which case it counts as zero or is
 * skipped.
 */
package com.dalbetro.cloud.frqserver.util;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * The app's cache: its internal and external cache folders.
 */
public class DataCleanManagerUtile {

    /** The size of the cache, e.g. "0.00KB", "1.25MB". */
    public static String getTotalCacheSize(Context context) throws Exception {
        // getExternalCacheDir returns null when no external storage is available, and folderSize
        // counts that as 0.
        double size = folderSize(context.getCacheDir()) + folderSize(context.getExternalCacheDir());
        String[] units = {"KB", "MB", "GB"};
        int unit = 0;
        // The size starts in KB and is divided until it is under 1024 or reaches GB. For example,
        // 1,310,720 bytes is 1280 KB, which becomes "1.25MB".
        size /= 1024;
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        // Locale.US keeps a dot as the decimal separator on every device.
        return String.format(Locale.US, "%.2f%s", size, units[unit]);
    }

    /** Deletes everything in the cache folders. */
    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    private static long folderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        File[] children = file.listFiles();
        if (children == null) {
            // A plain file, or a folder that cannot be listed, counts its own length.
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += folderSize(child);
        }
        return size;
    }

    private static void deleteContents(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteContents(child);
                // Children are emptied before they are deleted, so folders are empty by the time
                // they go. The two cache folders themselves are kept.
                child.delete();
            }
        }
    }
}
