/*
 * Both operations walk the same two roots: the internal cache directory always, and the external
 * one only while storage is mounted. getTotalCacheSize adds up file lengths recursively and turns
 * the byte count into a short text. clearAllCache deletes each root recursively, the root
 * directory included.
 */
package com.valrira.student.tools;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Size and clearing of the app's caches: the internal cache directory and, when external storage
 * is mounted, the external one.
 */
public class CacheManager {

    /**
     * Total cache size formatted with its unit, e.g. "0K", "12.34KB", "1.5MB".
     */
    public static String getTotalCacheSize(Context context) throws Exception {
        long size = getFolderSize(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // getExternalCacheDir can return null; getFolderSize then counts 0.
            size += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(size);
    }

    public static void clearAllCache(Context context) {
        // The boolean from deleteDir is dropped, so the caller gets no sign when a delete only
        // partly succeeds.
        deleteDir(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            deleteDir(context.getExternalCacheDir());
        }
    }

    /**
     * Deletes the directory's contents and then the directory itself.
     */
    private static boolean deleteDir(File dir) {
        if (dir == null) {
            return false;
        }
        if (dir.isDirectory()) {
            String[] children = dir.list();
            if (children != null) {
                for (String child : children) {
                    // The first child that cannot be removed stops the walk and makes the whole
                    // call return false, leaving the later entries in place.
                    if (!deleteDir(new File(dir, child))) {
                        return false;
                    }
                }
            }
        }
        return dir.delete();
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        // A directory that cannot be listed returns null and adds 0.
        if (files != null) {
            for (File child : files) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    private static String getFormatSize(double size) {
        // Units step by 1024. Example: 1536 bytes gives 1.5 KB, so "1.5KB", while anything under
        // 1024 bytes reads "0K".
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return "0K";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            return format(kiloByte) + "KB";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            return format(megaByte) + "MB";
        }
        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            return format(gigaByte) + "GB";
        }
        return format(teraBytes) + "TB";
    }

    private static String format(double value) {
        // Rounded half up to two places, then trailing zeros are stripped; toPlainString shows
        // 10.00 as "10" rather than in scientific notation, and 2.50 becomes "2.5".
        return new BigDecimal(value).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }
}
