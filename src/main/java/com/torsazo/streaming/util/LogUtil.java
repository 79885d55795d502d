/*
 * Sends debug and info lines to android.util.Log, printing a null message as "null" instead of
 * passing null on.
 */
package com.torsazo.streaming.util;

import android.util.Log;

public class LogUtil {

    public static void d(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void i(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }
}
