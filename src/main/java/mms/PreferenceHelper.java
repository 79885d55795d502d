/*
 * Static helpers that read or write one value in a private SharedPreferences file, looked up by
 * name on each call. Writes use apply, so they return at once and reach disk in the background,
 * but a following get already sees the new value.
 */
package mms;

import android.content.Context;

/** Reads and writes single values of a named preferences file. */
public class PreferenceHelper {
    public static void putBoolean(Context context, String file, String key, boolean value) {
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String file, String key, boolean defValue) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getBoolean(key, defValue);
    }

    public static void putString(Context context, String file, String key, String value) {
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String file, String key, String defValue) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, defValue);
    }
}
