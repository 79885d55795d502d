/*
 * Passes a speaker id to DeviceStore.getHomeInfo and returns its result unchanged.
 */
package mms;

/**
 * The offline resource screen's name for the stored basic info of a speaker (kept by DeviceStore).
 */
public final class HomeInfoCache {
    private HomeInfoCache() {
    }

    public static String getCachedHomeInfo(String deviceId) {
        return DeviceStore.getHomeInfo(deviceId);
    }
}
