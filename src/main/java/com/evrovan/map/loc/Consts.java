package com.evrovan.map.loc;

import android.util.Log;

class Consts {

	static boolean noc = false;

	static boolean enableUpDebug = false;

	static boolean adjustFlag;

	static boolean monitorWifiChange = false;

	static boolean enableSdcardLog = true;

	static int logLevel = Log.DEBUG;

	static String extra = null;

	/**
	 * CollecterTool writes, counts and evicts its data files in this directory.
	 */
	static String fileDirPath = "/sdcard/data/lc/";

	static String serverUrl = "http://api.maps.example/location";

	static long cacheExpire = 500;

}
