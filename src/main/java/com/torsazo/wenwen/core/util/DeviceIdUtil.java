/*
 * Builds a device identifier from the Wi-Fi MAC address followed by the telephony device ID,
 * hashed with SHA1Util and cut to its first 32 characters.
 */
package com.torsazo.wenwen.core.util;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.util.Log;

public class DeviceIdUtil {
    public static String generateDeviceId(Context activity) {
        String result = null;
        try {

            WifiManager wifi = (WifiManager) activity
                    .getSystemService(Context.WIFI_SERVICE);

            TelephonyManager tm = (TelephonyManager) activity
                    .getSystemService(Context.TELEPHONY_SERVICE);

            StringBuffer sb = new StringBuffer();
            sb.append(wifi.getConnectionInfo().getMacAddress());
            sb.append(tm.getDeviceId());

            result = SHA1Util.SHA1(sb.toString()).substring(0, 32);
        } catch (Exception e) {
            if (LogUtil.isDebugModeEnable()) {
                Log.d("DeviceIdUtil", "generateDeviceId exception", e);
            }
            // Any exception, such as a null system service or a hash shorter than 32 characters,
            // yields a newly generated GUID instead.
            result = StringUtil.newGuid();
        }

        return result;
    }
}
