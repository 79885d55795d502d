// Replacement for the card SDK's log helper (the SDK is not served by any registry).
package com.zallelio.iface.sdk.util;

import android.util.Log;

public class LogUtil {

    private static final String TAG = "ZytCard";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
