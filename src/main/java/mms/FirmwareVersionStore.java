package mms;

/**
 * The firmware version name a speaker last reported (kept by DeviceStore).
 */
public final class FirmwareVersionStore {
    private FirmwareVersionStore() {
    }

    public static String getVersion(String deviceId) {
        return DeviceStore.getVersionName(deviceId);
    }
}
