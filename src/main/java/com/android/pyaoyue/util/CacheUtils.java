/*
 * Measures and empties the app's internal and external cache directories. getTotalCacheSize adds
 * both trees recursively through getFolderSize and turns the byte count into text with formatSize.
 * clearCache walks the same two roots with deleteContents, which removes everything beneath them
 * but keeps the root directories.
 */
package com.android.pyaoyue.util;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * 应用缓存（内部与外部缓存目录）的大小与清理.
 */
public class CacheUtils {

    /**
     * 缓存总大小，例如 "0.0KB"、"1.25MB".
     *
     * @param context the context
     * @return 格式化后的大小
     */
    public static String getTotalCacheSize(Context context) {
        // getExternalCacheDir can return null, for example when shared storage is unavailable, and
        // getFolderSize counts a null as 0.
        long size = getFolderSize(context.getCacheDir()) + getFolderSize(context.getExternalCacheDir());
        return formatSize(size);
    }

    /**
     * 清除缓存.
     *
     * @param context the context
     */
    public static void clearCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles returns null when a directory can't be listed, and such a directory adds
        // nothing to the total.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    private static void deleteContents(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                // Children are emptied first because File.delete only removes a directory once it
                // is empty.
                deleteContents(child);
                child.delete();
            }
        }
    }

    private static String formatSize(long size) {
        // Example: 1,310,720 bytes is 1280.0 KB, which is not below 1024, so it becomes 1.25 MB,
        // giving "1.25MB"; 0 bytes gives "0.0KB".
        double kb = size / 1024.0;
        if (kb < 1024) {
            return String.format(Locale.CHINA, "%.1fKB", kb);
        }
        double mb = kb / 1024;
        if (mb < 1024) {
            return String.format(Locale.CHINA, "%.2fMB", mb);
        }
        return String.format(Locale.CHINA, "%.2fGB", mb / 1024);
    }
}
