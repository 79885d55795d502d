package mms;

/**
 * The firmware version name a speaker last reported (kept by DeviceStore).
 */
public final class DeviceVersionHelper {
    private DeviceVersionHelper() {
    }

    public static String getVersion(String deviceId) {
        return DeviceStore.getVersionName(deviceId);
    }
}
