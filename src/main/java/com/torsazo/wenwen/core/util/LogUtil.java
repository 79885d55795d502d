/*
 * Wraps android.util.Log behind level switches held in static fields: debug starts on and info
 * off, both flipped together by setDebugModeEnable, while warn and error are fixed on. Each
 * wrapper passes the message through StringUtil.notNullString before logging, and pCallStack adds
 * a trace of the caller frames.
 */
package com.torsazo.wenwen.core.util;

import android.util.Log;

public class LogUtil {
    private static boolean isDebug = true;
    private static boolean isInfo  = false;
    private static final boolean isWarn  = true;
    private static final boolean isError = true;

    /**
     * There is no separate switch for info; enabling debug also enables info, and disabling turns
     * both off.
     */
    public static void setDebugModeEnable(boolean isEnable) {
        isDebug = isEnable;
        isInfo = isEnable;
    }

    public static boolean isDebugModeEnable() {
        return isDebug;
    }

    public static void d(String tag, String message) {
        if (LogUtil.isDebug) {
            Log.d(tag, StringUtil.notNullString(message));
        }
    }

    public static void d(String tag, String message, Throwable e) {
        if (LogUtil.isDebug) {
            Log.d(tag, StringUtil.notNullString(message), e);
        }
    }

    public static void i(String tag, String message) {
        if (LogUtil.isInfo) {
            Log.i(tag, StringUtil.notNullString(message));
        }
    }

    public static void i(String tag, String message, Throwable e) {
        if (LogUtil.isInfo) {
            Log.i(tag, StringUtil.notNullString(message), e);
        }
    }

    public static void w(String tag, String message) {
        if (LogUtil.isWarn) {
            Log.w(tag, StringUtil.notNullString(message));
        }
    }

    public static void w(String tag, String message, Throwable e) {
        if (LogUtil.isWarn) {
            Log.w(tag, StringUtil.notNullString(message), e);
        }
    }

    public static void e(String tag, String message) {
        if (LogUtil.isError) {
            Log.e(tag, StringUtil.notNullString(message));
        }
    }

    public static void e(String tag, String message, Throwable e) {
        if (LogUtil.isError) {
            Log.e(tag, StringUtil.notNullString(message), e);
        }
    }

    public static void pCallStack(String tag, String message, int n) {
        if (LogUtil.isDebug) {
            Log.d(tag, StringUtil.notNullString(message));
            // A fresh Throwable captures the current stack; frame 0 is pCallStack itself, so
            // printing starts at 1.
            StackTraceElement[] ste = new Throwable().getStackTrace();
            if (ste.length < 1) {
                return;
            } else {
                for (int i = 1; i < ste.length; i++) {
                    // At most n frames are printed: with n = 2 the lines are [1] the direct caller
                    // and [2] its caller, and n <= 0 prints none.
                    if (i > n) {
                        break;
                    }
                    Log.d(tag, "[" + i + "]  File:" + ste[i].getFileName() + ", Line: " + ste[i].getLineNumber() + ", Method:" + ste[i].getMethodName());
                }
            }
        }
    }
}
