/*
 * Returns FirmwareUtils' second-generation CSR firmware version under the name getCurrentVersion.
 */
package mms;

import android.content.Context;

/** Firmware version of second generation CSR earbuds. */
public class VersionUtils extends FirmwareUtils {
    public static String getCurrentVersion(Context context) {
        return getCsr2GenFirmwareVersion(context);
    }
}
