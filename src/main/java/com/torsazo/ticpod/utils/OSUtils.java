/*
 * Classifies the phone's ROM as MIUI or OTHER from Build.MANUFACTURER.
 */
package com.torsazo.ticpod.utils;

import android.os.Build;

/** Tells whether the phone runs MIUI, from its maker. */
public class OSUtils {
    public enum ROM_TYPE {
        MIUI, OTHER
    }

    public static ROM_TYPE getRomType() {
        // A null maker reads as "" and gives OTHER; lower-casing lets "Xiaomi" match.
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
        if (manufacturer.contains("xiaomi")) {
            return ROM_TYPE.MIUI;
        }
        return ROM_TYPE.OTHER;
    }
}
