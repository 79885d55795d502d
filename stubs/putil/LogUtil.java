// Replacement for a helper of the bundled location SDK (not served by any registry): writes to
// Android's log under one tag.
package putil;

import android.util.Log;

public class LogUtil {

    private static final String TAG = "SGLoc";

    public static void log(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void log(int priority, String tag, String msg) {
        Log.println(priority, TAG + "." + tag, String.valueOf(msg));
    }
}
