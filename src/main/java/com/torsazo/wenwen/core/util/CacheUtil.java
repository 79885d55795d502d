package com.torsazo.wenwen.core.util;

import java.io.File;

/**
 * Cache files: each entry is a file named by the MD5 of its key (FileKeyUtil).
 */
public class CacheUtil {

    public static void clearTheCache(String key, File dir) {
        File file = new File(dir, FileKeyUtil.md5(key));
        if (file.exists()) {
            file.delete();
        }
    }

    public static void clearAllCache(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    clearAllCache(file);
                }
                file.delete();
            }
        }
    }

    public static long getAllCacheSize(File dir) {
        long size = 0;
        File[] files = dir == null ? null : dir.listFiles();
        if (files != null) {
            for (File file : files) {
                size += file.isDirectory() ? getAllCacheSize(file) : file.length();
            }
        }
        return size;
    }
}
