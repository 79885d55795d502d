/*
 * Phone facts (id and manufacturer) and speaker facts (battery, model name) read from cached
 * device lists.
 */
package mms;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.torsazo.assistant.ui.main.device.home.bean.DeviceInfo;

/**
 * Facts about this phone and the account's speakers.
 */
public final class DeviceUtils {

    /** The speaker type with a battery. */
    static final int TYPE_WITH_BATTERY = 6;

    private DeviceUtils() {
    }

    public static String getDeviceId(Context context) {
        return DeviceIds.getDeviceId(context);
    }

    public static String getManufacturer() {
        // Upper-cased in the default locale; a null manufacturer gives the empty string.
        return Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toUpperCase();
    }

    public static boolean hasBattery(DeviceInfo deviceInfo) {
        // A null record gives false; only type 6 counts.
        return deviceInfo != null && deviceInfo.deviceType == TYPE_WITH_BATTERY;
    }

    /** The model of the cached speaker with this id, or "Unknown". */
    public static String getModelName(String deviceId) {
        // Returns the first cached entry with this id and a non-empty model. Entries with an empty
        // model are skipped, not returned.
        for (DeviceInfo device : DeviceCache.getDevices()) {
            if (TextUtils.equals(device.deviceId, deviceId) && !TextUtils.isEmpty(device.model)) {
                return device.model;
            }
        }
        return "Unknown";
    }
}
