/*
 * Thin wrappers over Log.e with no debug gating and no formatting. Each call writes one error
 * entry; logException adds the stack trace.
 */
package mms;

import android.util.Log;

/** Error logging of the achievement and task screens. */
public final class LogUtils {
    private LogUtils() {
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }

    public static void logError(String tag, String message) {
        Log.e(tag, message);
    }

    public static void logException(String tag, String message, Throwable error) {
        Log.e(tag, message, error);
    }
}
