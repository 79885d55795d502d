/*
 * Turns device type numbers into the forms the web pages, feedback screen and device links expect,
 * and looks up a bound speaker's type by id.
 */
package mms;

import com.torsazo.assistant.ui.main.device.home.bean.DeviceInfo;

/**
 * Device type numbers as the web pages, the feedback screen and the device links take them.
 */
public final class DeviceTypeUtils {
    private DeviceTypeUtils() {
    }

    /**
     * The "type" query parameter of the discovery pages: the device category.
     */
    public static String toTypeParam(int deviceType) {
        // Passes through the page category. Type 8 gives "1", and 6 gives "2".
        return String.valueOf(DeviceTypeResolver.toPageType(deviceType));
    }

    /**
     * The feedback category of a speaker type.
     */
    public static int toFeedbackType(int deviceType) {
        // The feedback category is the type number unchanged.
        return deviceType;
    }

    /**
     * The type of a bound speaker, found by its id; a speaker not in the bound list counts as a
     * Tichome.
     */
    public static int getDeviceType(String deviceId) {
        DeviceInfo info = DeviceManager.getInstance().findSpeaker(deviceId);
        // Unlike DeviceTypeUtil, this derives the type from the model name. A missing speaker
        // gives a null model and so type 3.
        return DeviceTypeResolver.fromModel(info == null ? null : info.model);
    }
}
