/*
 * Registers the device's push client id with the server. Each start builds a PushUser from the
 * clientid extra and posts it through NetService. When the request completes, NetService calls
 * onPushClientIdCallback, which logs the status and stops the service. A start without an intent
 * stops the service at once.
 */
package com.torsazo.wenwen.core.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.torsazo.wenwen.core.WenwenApplication;
import com.torsazo.wenwen.core.entity.push.PushUser;
import com.torsazo.wenwen.core.manager.Callback;
import com.torsazo.wenwen.core.manager.CallbackResult;
import com.torsazo.wenwen.core.net.NetService;
import com.torsazo.wenwen.core.net.RequestFactory;
import com.torsazo.wenwen.core.util.JSONUtil;
import com.torsazo.wenwen.core.util.LogUtil;

public class PushService extends Service {

    private final String TAG = "PushService";
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
 
	@Override
	public void onCreate() {
		super.onCreate();
	}

	/**
	 * Reached by name through the Callback built in onStartCommand, so renaming this method breaks
	 * the link.
	 */
	public void onPushClientIdCallback(CallbackResult msg) {
        LogUtil.d(TAG, "onPushClientIdCallback, push client " + msg.getStatus());
        this.stopSelf();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The callback holds this service and the method name as a string.
		Callback onPushClientIdCallback = new Callback(this, "onPushClientIdCallback");
		NetService netService = new NetService(onPushClientIdCallback);
		WenwenApplication.AppContext = getApplicationContext();
		if (intent != null && WenwenApplication.AppContext != null) {
			PushUser pushUser = RequestFactory.createPushUser(intent.getStringExtra("clientid"));
			LogUtil.d(TAG, JSONUtil.toJSONString(pushUser));
			netService.postPushUser(pushUser);
		} else {
		    this.stopSelf();
		}
		return super.onStartCommand(intent, flags, startId);
	}
	
	
}
