/*
 * Keeps a process-wide cached snapshot of the device's connectivity: whether a network is
 * connected, and a label for its type. initializeInstance gets the ConnectivityManager and fills
 * the snapshot once. After that the getters only return the stored values, so callers must call
 * updateConnectStatus again whenever they need fresh state. getInstance creates the instance on
 * demand from the application context, and destoryInstance drops it so the next getInstance builds
 * a new one.
 */
package com.torsazo.wenwen.core.manager;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.torsazo.wenwen.core.WenwenApplication;
import com.torsazo.wenwen.core.util.LogUtil;

/**
 * 网络基本状态类
 *
 * @FileName NetworkManager.java
 */
public class NetworkManager {
	/**
	 * Labels stored in connectionType for the matching ConnectivityManager network types; a mobile
	 * connection gets the NetworkInfo subtype name instead.
	 */
	public static final String MOBILE = "MOBILE";	
	public static final String WIFI = "WIFI";
	public static final String MOBILE_HIPRI = "MOBILE_HIPRI";
	public static final String MOBILE_MMS = "MOBILE_MMS";
	public static final String MOBILE_DUN = "MOBILE_DUN";
	public static final String MOBILE_SUPL = "MOBILE_SUPL";
	public static final String WIMAX = "WIMAX";


	private static final String TAG = "NetworkManager";
	/**
	 * Label used when there is no usable connection, or when the network type is not one of the
	 * handled cases.
	 */
	private static final String N_A = "N/A";
	private static NetworkManager networkManager;
	private boolean isConnected;
	private String connectionType;
	private ConnectivityManager connectivityManager;

	public static synchronized void initializeInstance(Context context) {
		if (networkManager == null) {
			LogUtil.i(TAG, "initialize networkmanager");
			networkManager = new NetworkManager();
			networkManager.connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			networkManager.updateConnectStatus();
		}
	}

	public static synchronized void destoryInstance() {
		LogUtil.i(TAG, "destory networkmanager");
		if (networkManager != null) {
			networkManager.connectivityManager = null;
			networkManager = null;
		}
	}

	/**
	 * NetworkManager 的阻塞构造方法
	 */
	public static NetworkManager getInstance() {
		// This check is not synchronized, but the synchronized initializeInstance repeats it, so
		// two racing callers still create only one instance.
		if (networkManager == null) {
			initializeInstance(WenwenApplication.AppContext);
		}
		return networkManager;
	}

	/**
	 * 网络是否连接
	 */
	public Boolean isNetworkConnected() {
		LogUtil.i(TAG, "current connected : " + isConnected);
		return isConnected;
	}

	/**
	 * get connection type
	 */
	public String getConnectionType() {
		LogUtil.i(TAG, "current connection type: " + connectionType);
		return connectionType;
	}

	/**
	 * 更新网络状态
	 */
	public void updateConnectStatus() {
		// getActiveNetworkInfo returns null when there is no default network, and the private
		// overload treats that as disconnected.
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		this.updateConnectStatus(networkInfo);
	}
	
	/**
	 * 更新网络状态
	 */
	private void updateConnectStatus(NetworkInfo networkInfo) {
		  // An unavailable network and an available but unconnected one both end as isConnected
		  // false with type N/A; only a connected network gets a type label.
		  if (networkInfo == null || !networkInfo.isAvailable()) {
              // no network
              isConnected = false;
			  connectionType = N_A;
              
          } else {
              // get network connection 

			  if(networkInfo.isConnected()){
				  isConnected = true;
				  int type = networkInfo.getType();
				  switch(type){
				  case ConnectivityManager.TYPE_WIFI:{
					  connectionType = WIFI; 
					  break;
				  }
				  case ConnectivityManager.TYPE_MOBILE:{
					  // For mobile data the label is the radio subtype name reported by
					  // NetworkInfo, not the MOBILE constant.
					  connectionType = networkInfo.getSubtypeName();
					  break;
				  }
				  case ConnectivityManager.TYPE_WIMAX:{
					  connectionType = WIMAX; 
					  break;
				  }
				  case ConnectivityManager.TYPE_MOBILE_DUN:{
					  connectionType = MOBILE_DUN; 
					  break;
				  }
				  case ConnectivityManager.TYPE_MOBILE_MMS:{
					  connectionType = MOBILE_MMS; 
					  break;
				  }
				  case ConnectivityManager.TYPE_MOBILE_HIPRI:{
					  connectionType = MOBILE_HIPRI; 
					  break;
				  }
				  case ConnectivityManager.TYPE_MOBILE_SUPL:{
					  connectionType = MOBILE_SUPL; 
					  break;
				  }
				  default:{
					  connectionType = N_A; 
					  break;
				  }
				  }
			  }else{
				  isConnected = false;
				  connectionType = N_A;
			  }
		  }
		LogUtil.i(TAG,"updateConnectStatus: " + "connected: " + isConnected + " connectionType: " + connectionType);
	}
}
