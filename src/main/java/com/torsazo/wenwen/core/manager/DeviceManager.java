/*
 * Singleton that holds device and app identity: device id, version code and name, package name,
 * screen size, MAC and telephony ids, and the day of the last version check. initializeInstance
 * loads the previous values, reads the package info and saves them back. Because of this,
 * lastVersion keeps the previous run's version code while the stored value becomes the current
 * one, which drives isVersionChange and isFirstInstall. generateDeviceId needs an Activity to
 * measure the screen and to query Wi-Fi and telephony. getInstance initializes the singleton
 * lazily from the application context.
 */
package com.torsazo.wenwen.core.manager;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.torsazo.wenwen.core.WenwenApplication;
import com.torsazo.wenwen.core.util.DeviceIdUtil;
import com.torsazo.wenwen.core.util.LogUtil;

import java.util.Calendar;

public class DeviceManager {
	private static final String TAG = "DeviceManager";
	private static final String SHARED_PREFERENCE_NAME = "DeviceManager";

	private static final String DEVICE_ID = "deviceId";
	private static final String VERSION = "version";
	private static final String SCREEN_WIDTH = "screenWidth";
	private static final String SCREEN_HEIGHT = "screenHeight";
	private static final String PACKAGE_NAME = "packageName";
	private static final String LAST_VERSION_CHECK_DATE = "lastVersionCheckDate";
	private static final String OLD_DEVICE_ID = "olddeviceId";

	private static DeviceManager deviceManager = null;

	private String deviceId;
	private String telDeviceId;
	private String macAddr;
	private String currentVersion;
	private String lastVersion;
	private int screenWidth;
	private int screenHeight;
	private String packageName;
	/**
	 * -1 can never equal a day of the month (1 to 31), so isNeedCheckVersion is true until a check
	 * is recorded.
	 */
	private int lastUpdateDate=-1;
	private String versionName;
	private String old_device_id = "";

	public static synchronized void initializeInstance(Context context) {
		if (deviceManager == null) {
			LogUtil.i(TAG, "initialize device manager");
			deviceManager = new DeviceManager();
			load(deviceManager, context);
			try {
				deviceManager.currentVersion = String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
				deviceManager.versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
				deviceManager.packageName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).packageName;
			} catch (PackageManager.NameNotFoundException e) {
				LogUtil.w(TAG, "not found the package " + e.getMessage(), e);
			}
			// Saving right after reading stores this run's version code, so the next launch loads
			// it as lastVersion.
			save(deviceManager, context);
		}
	}

	public static synchronized void generateDeviceId(Activity activity) {
		if (deviceManager == null) {
			initializeInstance(activity);
		}
		// Each call replaces the loaded or previously generated id with a newly generated one, and
		// the save at the end persists it.
		deviceManager.deviceId = DeviceIdUtil.generateDeviceId(activity);
		DisplayMetrics displayMetrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		deviceManager.screenWidth = displayMetrics.widthPixels;
		deviceManager.screenHeight = displayMetrics.heightPixels;

		// Any exception, such as a missing service or permission, is only logged, and macAddr and
		// telDeviceId keep their earlier values.
		try {
			WifiManager wifi = null;
			TelephonyManager tm = null;
			wifi = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
			tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);

			deviceManager.macAddr = wifi.getConnectionInfo().getMacAddress();
			deviceManager.telDeviceId = tm.getDeviceId();
		} catch (Exception e) {
			LogUtil.d(TAG, "generateDeviceId build macAddr and telDeviceId exception", e);
		}
		save(deviceManager, activity);
	}

	public static synchronized void destoryInstance() {
		LogUtil.i(TAG, "destory device manager");
		if (deviceManager != null) {
			deviceManager = null;
		}
	}

	/**
	 * macAddr, telDeviceId, versionName and lastVersion are not written, so they exist only in
	 * memory.
	 */
	private static void save(DeviceManager deviceManager, Context context) {
		SharedPreferences preferences = context.getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(DEVICE_ID, deviceManager.deviceId);
		editor.putString(VERSION, deviceManager.currentVersion);
		editor.putInt(SCREEN_WIDTH, deviceManager.screenWidth);
		editor.putInt(SCREEN_HEIGHT, deviceManager.screenHeight);
		editor.putString(PACKAGE_NAME, deviceManager.packageName);
		editor.putInt(LAST_VERSION_CHECK_DATE, deviceManager.lastUpdateDate);
		editor.putString(OLD_DEVICE_ID, deviceManager.old_device_id);
		editor.commit();
	}

	private static void load(DeviceManager deviceManager, Context context) {
		SharedPreferences preferences = context.getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
		// The presence of the device id marks that an earlier save happened.
		if (preferences.contains(DEVICE_ID)) {
			deviceManager.deviceId = preferences.getString(DEVICE_ID, "");
			deviceManager.lastVersion = preferences.getString(VERSION, "");
			deviceManager.screenWidth = preferences.getInt(SCREEN_WIDTH, 0);
			deviceManager.screenHeight = preferences.getInt(SCREEN_HEIGHT, 0);
			deviceManager.packageName = preferences.getString(PACKAGE_NAME, "");
			deviceManager.lastUpdateDate = preferences.getInt(LAST_VERSION_CHECK_DATE, -1);
			deviceManager.old_device_id = preferences.getString(OLD_DEVICE_ID, "");
		} else {
			// First run: the id is generated from the context and lastVersion is empty, so
			// isFirstInstall and isVersionChange both return true.
			deviceManager.deviceId = DeviceIdUtil.generateDeviceId(context);
			deviceManager.lastVersion = "";
			deviceManager.screenWidth = 0;
			deviceManager.screenHeight = 0;
			deviceManager.packageName = "";
			deviceManager.lastUpdateDate = -1;
			deviceManager.old_device_id = "";
		}
	}

	public static DeviceManager getInstance() {
		if (deviceManager == null) {
			DeviceManager.initializeInstance(WenwenApplication.AppContext);
		}
		return deviceManager;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public String getVersion() {
		return currentVersion;
	}

	public int getScreenWidth() {
		return screenWidth;
	}

	public int getScreenHeight() {
		return screenHeight;
	}

	public String getPackageName() {
		return packageName;
	}

	public boolean isVersionChange() {
		// Example: a stored code of "12" and a current code of "13" returns true. Needs load to
		// have run, so lastVersion is never null.
		return !lastVersion.equals(currentVersion);
	}

	public String getOld_device_id() {
		return old_device_id;
	}
	
	public boolean isFirstInstall(){
		return lastVersion.equals("");
	}
	
	/**
	 * Changes only the in-memory value. Nothing is saved, so the next launch still compares
	 * against the code stored by initializeInstance.
	 */
	public void updateVersion(){
		lastVersion=currentVersion;
	}
	
	public String getUserAgentPostfix(){
		return packageName+"/"+currentVersion;
	}
	
	public void refreshLastVersionCheckTime(){
		// Only the day of the month is stored. A check on the 5th and another on the 5th of the
		// next month count as the same day, so no check is requested.
		lastUpdateDate=Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
		// Saves through the static instance and the application context, not through this object's
		// own reference.
		save(deviceManager, WenwenApplication.AppContext);
	}
	
	public boolean isNeedCheckVersion(){
		int nowDate=Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
		if (nowDate!=lastUpdateDate) {
			return true;
		} else{
			return false;
		}		
	}

	public String getVersionName() {
		return versionName;
	}

	public String getMacAddr() {
		return macAddr;
	}

	public String getTelDeviceId() {
		return telDeviceId;
	}
}
