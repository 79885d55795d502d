/*
 * Forwards saving and reading of a speaker's basic info JSON to DeviceStore's home info entries.
 */
package mms;

/**
 * The settings screen's name for the stored basic info of a speaker (kept by DeviceStore).
 */
public final class DeviceStorage {
    private DeviceStorage() {
    }

    public static void saveBasicInfo(String deviceId, String json) {
        DeviceStore.saveHomeInfo(deviceId, json);
    }

    public static String getBasicInfo(String deviceId) {
        return DeviceStore.getHomeInfo(deviceId);
    }
}
