/*
 * Holds a band's settings in public fields and gives this phone's ANDROID_ID as read from the
 * system settings.
 */
package mms;

import android.content.Context;
import android.provider.Settings;

/** A device's record; getDeviceId gives this phone's id. */
public class DeviceInfo {
    /** A band's settings (see BandDevice): heart rate, messages, calls and screen pages. */
    public com.lifesense.ble.bean.constant.HeartRateDetectionMode hrDetectionMode;
    public java.util.List<MessageReminder> notifications;
    public CallReminderSetting callReminderSetting;
    public java.util.List<BandPage> pages;

    /** This phone's id (its Android id). */
    public static String getDeviceId(Context context) {
        // Reads the system value on every call, without DeviceIds.getDeviceId's stored fallback or
        // caching.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
