/*
 * Writes the message to Android's log at debug level under the given tag.
 */
package mms;

import android.util.Log;

/** Debug messages of the watch companion views. */
public class DebugLog {
    public static void log(String tag, String message) {
        Log.d(tag, message);
    }
}
