package mms;

/**
 * The pairing result screen's name for the model to device type mapping (DeviceTypeResolver).
 */
public final class DeviceModelUtils {
    private DeviceModelUtils() {
    }

    public static int getDeviceType(String model) {
        return DeviceTypeResolver.fromModel(model);
    }
}
