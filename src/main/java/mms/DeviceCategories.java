/*
 * Passes the device type unchanged to DeviceTypeResolver.toPageType and returns its result.
 */
package mms;

/**
 * The entertainment screen's name for the device category of a device type (DeviceTypeResolver).
 */
public final class DeviceCategories {
    private DeviceCategories() {
    }

    public static int fromDeviceType(int deviceType) {
        return DeviceTypeResolver.toPageType(deviceType);
    }
}
