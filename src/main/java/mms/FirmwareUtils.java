package mms;

import android.content.Context;

/**
 * Firmware versions the earbuds reported (kept in the "ticpods" preferences; "0" until they
 * reported one) and the update versions the user chose to skip.
 */
public class FirmwareUtils {
    static final String PREFS = "ticpods";
    static final String KEY_FIRMWARE_VERSION = "key_firmware_version";
    static final String KEY_CSR2GEN_FIRMWARE_VERSION = "key_csr2gen_firmware_version";
    static final String KEY_IGNORED_VERSION = "key_ignored_version";
    static final String KEY_IGNORE_TIME = "key_ignore_time";

    public static String getFirmwareVersion(Context context) {
        return prefs(context).getString(KEY_FIRMWARE_VERSION, "0");
    }

    public static String getCsr2GenFirmwareVersion(Context context) {
        return prefs(context).getString(KEY_CSR2GEN_FIRMWARE_VERSION, "0");
    }

    public static void ignoreVersion(Context context, String number) {
        prefs(context).edit().putString(KEY_IGNORED_VERSION, number).apply();
    }

    /** Notes when the user last skipped the update to {@code number}. */
    public static void saveIgnoreRecord(Context context, String number) {
        // The key is the time key, an underscore and the version, for example
        // key_ignore_time_1.2.0, holding milliseconds since the epoch.
        prefs(context).edit().putLong(KEY_IGNORE_TIME + "_" + number, System.currentTimeMillis()).apply();
    }

    /**
     * Opened on each call; apply writes in the background, but reads right after it already see
     * the new value in memory.
     */
    static android.content.SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
