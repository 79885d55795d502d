/*
 * Passes each broadcast it receives to NetworkManager so it refreshes its connection status;
 * nothing in the intent is read.
 */
package com.torsazo.wenwen.core.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.torsazo.wenwen.core.manager.NetworkManager;
import com.torsazo.wenwen.core.util.LogUtil;

public class NetworkChangeReceiver extends BroadcastReceiver{
	private static final String TAG = "NetworkChangeReceiver";
	@Override
	public void onReceive(Context context, Intent intent) {
		NetworkManager networkManager = NetworkManager.getInstance();
		// Skips the update when no NetworkManager instance is available.
		if(networkManager != null){
			LogUtil.d(TAG, "updateConnectStatus");
			networkManager.updateConnectStatus();
		}
	}

}
