/*
 * Reads and writes one boolean in a private SharedPreferences file. apply writes to disk in the
 * background, but getBoolean sees the new value at once.
 */
package mms;

import android.content.Context;

/**
 * Flags kept in a named preferences file.
 */
public final class PrefsUtil {
    private PrefsUtil() {
    }

    public static boolean getBoolean(Context context, String file, String key, boolean defValue) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String file, String key, boolean value) {
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }
}
