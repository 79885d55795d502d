/*
 * Takes its answer from DeviceCapability.hasBattery, so null info gives false and every model
 * counted as battery-powered gives true.
 */
package mms;

import com.torsazo.assistant.ui.main.device.home.bean.DeviceInfo;

/**
 * The function center's name for DeviceCapability: battery saving needs a battery.
 */
public final class DeviceCapabilities {
    private DeviceCapabilities() {
    }

    public static boolean supportsBatterySaving(DeviceInfo deviceInfo) {
        return DeviceCapability.hasBattery(deviceInfo);
    }
}
