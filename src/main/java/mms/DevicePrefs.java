/*
 * Stores and reads one JSON string per speaker id in DeviceStore's preferences under the
 * "baby_info_" key prefix.
 */
package mms;

/**
 * The baby information set for each speaker, as JSON (kept with the other speaker data in
 * DeviceStore's file).
 */
public final class DevicePrefs {
    private DevicePrefs() {
    }

    public static String getBabyInfo(String deviceId) {
        // Null when nothing was saved for this id.
        return DeviceStore.prefs().getString("baby_info_" + deviceId, null);
    }

    public static void saveBabyInfo(String deviceId, String json) {
        DeviceStore.prefs().edit().putString("baby_info_" + deviceId, json).apply();
    }
}
