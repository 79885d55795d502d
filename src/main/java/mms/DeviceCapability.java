/*
 * A speaker counts as battery-powered when its type is the mini type constant or its model string
 * matches. Either field alone is enough, and null info gives false.
 */
package mms;

import com.torsazo.assistant.ui.main.device.home.bean.DeviceInfo;

/**
 * What a speaker model can do: only the portable Tichome Mini runs on a battery.
 */
public final class DeviceCapability {
    private DeviceCapability() {
    }

    public static boolean hasBattery(DeviceInfo deviceInfo) {
        return deviceInfo != null && (deviceInfo.deviceType == DeviceTypeResolver.TYPE_TICHOME_MINI
                || "Tichome Mini".equals(deviceInfo.model));
    }
}
