/*
 * Rejects null info and a null or empty deviceId, using TextUtils.isEmpty for the last two cases.
 */
package mms;

import android.text.TextUtils;

import com.torsazo.assistant.ui.main.device.home.bean.DeviceInfo;

/**
 * A speaker the lab settings can talk to: one with an id.
 */
public final class DeviceHelper {
    private DeviceHelper() {
    }

    public static boolean isValid(DeviceInfo deviceInfo) {
        return deviceInfo != null && !TextUtils.isEmpty(deviceInfo.deviceId);
    }
}
