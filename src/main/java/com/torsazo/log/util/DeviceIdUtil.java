/*
 * Supplies one device id per process, taken first from a static cache, then from a system settings
 * entry, or else generated and written back to that entry. The phone and watch lookups share the
 * cache and the settings key, so whichever runs first fixes the id that both return. A generated
 * id is the first 32 characters of a SHA-1 helper's output over hardware identifiers. When
 * generation throws, the build serial is used instead.
 */
package com.torsazo.log.util;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

/**
 * 设备编号帮助类
 */
public class DeviceIdUtil {

    /**
     * Key of the system settings entry that holds the id; both getters read and write it.
     */
    private static final String DEVICES_ID = "com_torsazo_log_devices_id"; // 记住手机设备的ID
    /**
     * Static cache shared by both getters; null or empty means the id has not been resolved in
     * this process.
     */
    private static String devices_id;

    public static String getPhoneDeviceId(Context activity) {

        if (!TextUtils.isEmpty(devices_id)) {
            return devices_id;
        }

        // Settings lookup returns null when the entry is absent, which sends control to generation
        // below.
        devices_id = Settings.System.getString(activity.getContentResolver(), DEVICES_ID);

        if (TextUtils.isEmpty(devices_id)) {
            devices_id = generatePhoneDeviceId(activity);

            try {
                // Writing system settings can throw, for example a SecurityException without
                // permission to modify them. The failure is only logged, so the id stays cached in
                // memory and is generated again in the next process.
                Settings.System.putString(activity.getContentResolver(), DEVICES_ID, devices_id);
            } catch (RuntimeException e) {
                Log.d("DeviceIdUtil", "persist device id failed", e);
            }
        }

        return devices_id;
    }

    public static String getWatchDeviceId(Context activity) {

        if (!TextUtils.isEmpty(devices_id)) {
            return devices_id;
        }

        // Same lookup as the phone path, so an id stored by either getter is returned here
        // unchanged.
        devices_id = Settings.System.getString(activity.getContentResolver(), DEVICES_ID);

        if (TextUtils.isEmpty(devices_id)) {
            devices_id = generateWatchDeviceId(activity);

            try {
                Settings.System.putString(activity.getContentResolver(), DEVICES_ID, devices_id);
            } catch (RuntimeException e) {
                Log.d("DeviceIdUtil", "persist device id failed", e);
            }
        }

        return devices_id;
    }

    @SuppressLint("NewApi")
    public static String generatePhoneDeviceId(Context activity) {
        // The id is overwritten on both paths below, so this initial value is never returned.
        String deviceId = "";

        try {
            WifiManager wifiMan = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);

            TelephonyManager telMan = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);

            WifiInfo wifiInfo = wifiMan.getConnectionInfo();

            StringBuffer buf = new StringBuffer();

            // StringBuffer appends a null MAC address or device id as the text "null", so hashing
            // still goes ahead with whatever identifiers are available.
            buf.append(wifiInfo.getMacAddress());

            buf.append(telMan.getDeviceId());

            // substring throws if the hash text is shorter than 32 characters; that case, a
            // missing system service or a denied permission all end in the catch and return
            // Build.SERIAL.
            deviceId = SHA1Util.SHA1(buf.toString()).substring(0, 32);

        } catch (Exception e) {
            Log.d("DeviceIdUtil", "generateDeviceId exception", e);
            deviceId = Build.SERIAL;
        }
        return deviceId;
    }

    @SuppressLint("NewApi")
    public static String generateWatchDeviceId(Context activity) {
        String deviceId = "";

        try {
            StringBuffer buf = new StringBuffer();
            // getDefaultAdapter returns null on devices without Bluetooth; the resulting exception
            // takes the Build.SERIAL fallback below.
            buf.append(BluetoothAdapter.getDefaultAdapter().getAddress());
            buf.append(Build.MODEL);
            deviceId = SHA1Util.SHA1(buf.toString()).substring(0, 32);
        } catch (Exception e) {
            Log.d("DeviceIdUtil", "generateDeviceId exception", e);
            deviceId = Build.SERIAL;
        }
        return deviceId;
    }
}
