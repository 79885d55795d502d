/*
 * Forwards to DeviceTypeResolver.fromModel.
 */
package mms;

/**
 * The pairing wait screen's name for the model to device type mapping (DeviceTypeResolver).
 */
public final class DeviceTypeParser {
    private DeviceTypeParser() {
    }

    public static int parse(String model) {
        return DeviceTypeResolver.fromModel(model);
    }
}
