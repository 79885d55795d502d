/*
 * Starts and stops the app's singleton managers as a group, and holds process-wide settings such
 * as server endpoints and the device model string. startSystem hands the application context to
 * each manager's initializeInstance in a fixed order, and stopSystem calls each manager's
 * destoryInstance in a different order. Order matters where one manager reads another while it is
 * being created: UserManager's constructor asks DeviceManager for the device id, so DeviceManager
 * is started first.
 */
package com.torsazo.wenwen.core.manager;

import com.torsazo.wenwen.core.WenwenApplication;
import com.umeng.analytics.MobclickAgent;

public class SystemManager {
	public SystemManager() {
	}

	/**
	 * Every field is static and not final, so any code can reassign it at runtime, and readers see
	 * whatever value was written last.
	 */
	public static class Variable {
		public static boolean NeedToRefreshLocation = false;
		/**
		 * Computed once when the class loads: model "X1" with release "4.4" gives "X1-4.4".
		 */
		public static String DeviceModel = android.os.Build.MODEL + "-"
				+ android.os.Build.VERSION.RELEASE;
		public static String CurrentServer = "m.server.example:55555";
		public static String CurrentVoiceServer = "m.server.example:55555";
		public static String HeartBeatServer = "http://heartbeat.server.example/query";
		public static String SubscriptionServer = "m.server.example:55555/route/subscription-service";
        public static String SmsReportServer = "http://m.server.example:55555/route/custom/api/data/message";
		/**
		 * Ends in "user_id=", so callers append the user id directly to form the query.
		 */
		public static String ConfigServer = "http://heartbeat.server.example/api/config/mobile/android?user_id=";
	}

	public static void startSystem() {
		DeviceManager.initializeInstance(WenwenApplication.AppContext);
		TaskManager.initializeInstance(WenwenApplication.AppContext);
		NetworkManager.initializeInstance(WenwenApplication.AppContext);
		BaiduLocationManager.initializeInstance(WenwenApplication.AppContext);
		SQLiteManager.initializeInstance(WenwenApplication.AppContext);
		ImageManager.initializeInstance(WenwenApplication.AppContext);
		UserManager.initializeInstance(WenwenApplication.AppContext);
		CacheManager.initializeInstance(WenwenApplication.AppContext);
		HistoryManager.initializeInstance(WenwenApplication.AppContext);
		ClearCacheManager.initializeInstance(WenwenApplication.AppContext);
		MediaPlayerManager.initializeInstance(WenwenApplication.AppContext);
		SubscriptionManager.initializeInstance(WenwenApplication.AppContext);
		ShareManager.initializeInstance(WenwenApplication.AppContext);
		WeChatManager.initializeInstance(WenwenApplication.AppContext);
		ResourceManager.initializeInstance(WenwenApplication.AppContext);
		LogManager.initializeInstance(WenwenApplication.AppContext);
		// Analytics settings: debug mode on and automatic activity duration tracking off.
		MobclickAgent.setDebugMode(true);
		MobclickAgent.openActivityDurationTrack(false);
		BaiduMapManager.initializeInstance(WenwenApplication.AppContext);
		MessageManager.initializeInstance(WenwenApplication.AppContext);
		MessageCenterManager.initializeInstance();
		InstalledAppManager.initializeInstance(WenwenApplication.AppContext);
		ApkDownloadStatusManager.initializeInstance(WenwenApplication.AppContext);
		AppInfoManager.initializeInstance(WenwenApplication.AppContext);
		SoundPoolManager.initializeInstance(WenwenApplication.AppContext);
		TtsManager.initializeInstance(WenwenApplication.AppContext);
		TorsazoLogManager.initializeInstance(WenwenApplication.AppContext);
	}

	/**
	 * Each destoryInstance clears that manager's singleton. For the managers shown here, a later
	 * getInstance call builds a fresh instance with the application context.
	 */
	public static void stopSystem() {
		ImageManager.destoryInstance();
		SQLiteManager.destoryInstance();
		BaiduLocationManager.destoryInstance();
		NetworkManager.destoryInstance();
		TaskManager.destoryInstance();
		DeviceManager.destoryInstance();
		UserManager.destoryInstance();
		ClearCacheManager.destoryInstance();
		HistoryManager.destoryInstance();
		CacheManager.destoryInstance();
		MediaPlayerManager.destoryInstance();
		SubscriptionManager.destoryInstance();
		ShareManager.destoryInstance();
		WeChatManager.destoryInstance();
		ResourceManager.destoryInstance();
		LogManager.destoryInstance();
		MessageCenterManager.destoryInstance();
		BaiduMapManager.destoryInstance();
		MessageManager.destoryInstance();
		InstalledAppManager.destoryInstance();
		ApkDownloadStatusManager.destoryInstance();
		AppInfoManager.destoryInstance();
		SoundPoolManager.destoryInstance();
		TtsManager.destoryInstance();
		TorsazoLogManager.destoryInstance();
	}
}
