/*
 * Static accessors for per-device OTA values in DeviceStore's preferences, each keyed by a prefix
 * plus the device id; for example, device id "a1" gives "ota_latest_a1". The getters return null,
 * or the given default for the status, when nothing is stored, and the setters use apply.
 */
package mms;

/**
 * What the OTA page keeps per speaker: the version it runs (shared with DeviceStore), the latest
 * version offered, its changelog and the upgrade status (3 while upgrading).
 */
public final class OtaPrefs {
    private OtaPrefs() {
    }

    public static String getCurrentVersion(String deviceId) {
        // Reads the version_ key directly, while writing goes through DeviceStore.saveVersionName.
        return DeviceStore.prefs().getString("version_" + deviceId, null);
    }

    public static void setCurrentVersion(String deviceId, String version) {
        DeviceStore.saveVersionName(deviceId, version);
    }

    public static String getLatestVersion(String deviceId) {
        return DeviceStore.prefs().getString("ota_latest_" + deviceId, null);
    }

    public static void setLatestVersion(String deviceId, String version) {
        DeviceStore.prefs().edit().putString("ota_latest_" + deviceId, version).apply();
    }

    public static String getChangelog(String deviceId) {
        return DeviceStore.prefs().getString("ota_changelog_" + deviceId, null);
    }

    public static void setChangelog(String deviceId, String changelog) {
        DeviceStore.prefs().edit().putString("ota_changelog_" + deviceId, changelog).apply();
    }

    public static int getOtaStatus(String deviceId, int defValue) {
        // The caller's defValue is returned until a status has been stored for this device.
        return DeviceStore.prefs().getInt("ota_status_" + deviceId, defValue);
    }

    public static void setOtaStatus(String deviceId, int status) {
        DeviceStore.prefs().edit().putInt("ota_status_" + deviceId, status).apply();
    }
}
