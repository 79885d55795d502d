/*
 * Returns the type stored on the device record itself, without looking at its model.
 */
package mms;

import com.torsazo.assistant.ui.main.device.home.bean.DeviceInfo;

/** The type of a bound speaker (3 the speaker, 6 mini, 7 mini 2, 8 mini for kids ...). */
public final class DeviceTypeUtil {
    private DeviceTypeUtil() {
    }

    public static int getDeviceType(DeviceInfo device) {
        // A null device throws a NullPointerException.
        return device.deviceType;
    }
}
