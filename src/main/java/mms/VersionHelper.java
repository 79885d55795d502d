/*
 * Extends FirmwareUtils to reach its getFirmwareVersion, and pairs it with the fixed CHANNEL
 * string.
 */
package mms;

import android.content.Context;

/** Firmware version of the earbuds the search screen updates, and their update channel. */
public class VersionHelper extends FirmwareUtils {
    public static final String CHANNEL = "ticpods";

    public static String getVersion(Context context) {
        return getFirmwareVersion(context);
    }
}
