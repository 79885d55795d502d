package mms;

import android.content.Context;
import android.provider.Settings;

/** A device's record; getDeviceId gives this phone's id. */
public class DeviceInfo {
    /** This phone's id (its Android id). */
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
