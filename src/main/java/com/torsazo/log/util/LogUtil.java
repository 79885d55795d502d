/*
 * Holds one static flag for the whole process; setDebugModeEnable changes it for every caller of
 * isDebugModeEnable.
 */
package com.torsazo.log.util;

/**
 * The log uploader's debug switch (off by default).
 */
public class LogUtil {
    private static boolean debug = false;

    public static void setDebugModeEnable(boolean enable) {
        debug = enable;
    }

    public static boolean isDebugModeEnable() {
        return debug;
    }
}
