/*
 * Passes a boolean write unchanged to PrefsUtil.putBoolean, so both names write the same file and
 * key.
 */
package mms;

import android.content.Context;

/**
 * The device type screen's name for PrefsUtil.
 */
public final class PreferenceUtils {
    private PreferenceUtils() {
    }

    public static void putBoolean(Context context, String file, String key, boolean value) {
        PrefsUtil.putBoolean(context, file, key, value);
    }
}
