/*
 * Measures and empties the app's two cache directories: the internal one always, and the external
 * one only while external storage reports MEDIA_MOUNTED. getTotalCacheSize adds up file lengths
 * through the recursive getFolderSize and turns the byte count into short text with getFormatSize.
 * clearAllCache walks the same directories through deleteDir. Both public methods keep no state,
 * so they can be called in any order.
 */
package com.obvimex.libutil.cache;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

/**
 * 应用缓存（内部缓存目录与外部缓存目录）大小统计与清理
 */
public class CacheManager {

    /**
     * 缓存总大小，格式化为 B / KB / MB / GB / TB
     */
    public static String getTotalCacheSize(Context context) {
        long cacheSize = getFolderSize(context.getCacheDir());
        // The state string is matched exactly, so any other state, including a read-only mount,
        // leaves the external directory out of the total.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            cacheSize += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(cacheSize);
    }

    /**
     * 清空内部与外部缓存目录中的内容
     */
    public static void clearAllCache(Context context) {
        deleteDir(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            deleteDir(context.getExternalCacheDir());
        }
    }

    /**
     * Removes everything below dir but keeps dir itself. Children are emptied depth-first, so each
     * directory is already empty when delete() is called on it. A null, missing or unreadable
     * directory is skipped without error, and the results of failed deletes are ignored.
     */
    private static void deleteDir(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                deleteDir(child);
            }
            child.delete();
        }
    }

    /**
     * listFiles() returns null for a plain file or an unreadable directory, so such a root counts
     * as 0 bytes rather than as its own length.
     */
    private static long getFolderSize(File file) {
        long size = 0;
        if (file == null) {
            return size;
        }
        File[] files = file.listFiles();
        if (files == null) {
            return size;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                size += getFolderSize(f);
            } else {
                size += f.length();
            }
        }
        return size;
    }

    /**
     * Divides by 1024 at each step and stops at the first unit whose next division would fall
     * below 1. For example, 1536 bytes gives 1.5 KB, printed as "1.50KB", while 500 bytes stays
     * "500B" with no decimals.
     */
    private static String getFormatSize(double size) {
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return (long) size + "B";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            return new BigDecimal(Double.toString(kiloByte)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            return new BigDecimal(Double.toString(megaByte)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        }
        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            return new BigDecimal(Double.toString(gigaByte)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
        }
        return new BigDecimal(teraBytes).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB";
    }
}
