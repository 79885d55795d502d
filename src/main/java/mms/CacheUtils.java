/*
 * Sums the file sizes under the internal and external cache folders recursively and formats the
 * total, or deletes everything inside them while keeping the folders themselves.
 */
package mms;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/** The size of the app's cache folders (internal and external) and emptying them. */
public final class CacheUtils {
    private CacheUtils() {
    }

    /** The cache's size for showing, e.g. "0.0B", "12.5KB", "3.2MB". */
    public static String getCacheSize(Context context) {
        // getExternalCacheDir can be null when shared storage is unavailable; sizeOf counts that
        // as 0.
        long size = sizeOf(context.getCacheDir()) + sizeOf(context.getExternalCacheDir());
        return format(size);
    }

    public static void clearCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    /**
     * Picks the largest unit the value reaches, with one decimal: 12800 bytes gives 12.5KB,
     * 1048576 gives 1.0MB.
     */
    static String format(long bytes) {
        if (bytes < 1024) {
            // Locale.US keeps the decimal point a dot in every locale.
            return String.format(Locale.US, "%.1fB", (double) bytes);
        }
        if (bytes < 1024 * 1024) {
            return String.format(Locale.US, "%.1fKB", bytes / 1024.0);
        }
        if (bytes < 1024L * 1024 * 1024) {
            return String.format(Locale.US, "%.1fMB", bytes / (1024.0 * 1024));
        }
        return String.format(Locale.US, "%.1fGB", bytes / (1024.0 * 1024 * 1024));
    }

    private static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    private static void deleteContents(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // Children go before the entry itself, because File.delete fails on a non-empty
            // folder; failed deletes are ignored.
            deleteContents(child);
            child.delete();
        }
    }
}
