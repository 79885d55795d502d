/*
 * Keeps a repeating wake-up cycle alive while the service runs. onCreate registers a receiver for
 * the heartbeat broadcast, arms a one-shot elapsed-realtime alarm that sends that broadcast, and
 * starts a background handler thread. Each broadcast posts heartRunnable to that thread. The
 * runnable uploads the last known location, re-arms the alarm for the next location interval, and
 * sends a heartbeat package whenever its countdown runs out. onDestroy tears these pieces down, so
 * nothing keeps firing after the service stops.
 */
package com.torsazo.wenwen.core.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.SystemClock;

import com.torsazo.streaming.location.Location;
import com.torsazo.wenwen.core.WenwenApplication;
import com.torsazo.wenwen.core.entity.log.LogUploadLocationList;
import com.torsazo.wenwen.core.location.LocationHandler;
import com.torsazo.wenwen.core.manager.BaiduLocationManager;
import com.torsazo.wenwen.core.manager.Callback;
import com.torsazo.wenwen.core.manager.TorsazoLogManager;
import com.torsazo.wenwen.core.manager.opt.HeartbeatManager;
import com.torsazo.wenwen.core.receiver.ScreenStateReceiver;
import com.torsazo.wenwen.core.util.LogUtil;

public class HeartService extends Service {
	private static final String TAG = "HeartService";
	
	private AlarmManager mAlarmManager;
	private PendingIntent mPendingIntent;
    
    private HeartbeatManager heartbeatManager;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		LogUtil.i(TAG, "onCreate");
		
		heartReceiver = new HeartReceiver();
		IntentFilter mIntentFilter = new IntentFilter();
		mIntentFilter.addAction("com.torsazo.heart.intent.HEARTBEAT");
		registerReceiver(heartReceiver, mIntentFilter);
		
		
		mAlarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		Intent i = new Intent("com.torsazo.heart.intent.HEARTBEAT");
		// Uses the same action string as the receiver's filter, so the alarm's broadcast reaches
		// heartReceiver. FLAG_UPDATE_CURRENT reuses one pending intent, which is what lets
		// onDestroy cancel the alarm.
		mPendingIntent = PendingIntent.getBroadcast(this, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
		
		heartbeatManager = WenwenApplication.getInstance().getHeartbeatManager();
		
		locationHandler = new LocationHandler();
		
        handlerThread = new HandlerThread("heart handler thread");
        handlerThread.start();

		optHandler = new Handler(handlerThread.getLooper());
	
		// The first alarm fires one location interval after creation, and the broadcast it sends
		// is what starts the cycle.
		long triggerAtTime = SystemClock.elapsedRealtime()+locationHandler.getInterval();
		mAlarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtTime, mPendingIntent);
		
		ScreenStateReceiver.register(this);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		LogUtil.i(TAG, "onStartCommand");
		return super.onStartCommand(intent, flags, startId);
	}
	
	@Override
	public void onDestroy() {
		LogUtil.i(TAG, "onDestroy");
		// The receiver is unregistered before the thread quits, so no later broadcast can post
		// work to the stopped looper.
		ScreenStateReceiver.unregister(this);
		unregisterReceiver(heartReceiver);
		handlerThread.quit();
		mAlarmManager.cancel(mPendingIntent);
		super.onDestroy();
	}
	
	class HeartReceiver extends BroadcastReceiver {

		private Context context;
		@Override
		public void onReceive(Context context, Intent intent) {
			 LogUtil.d(TAG, "hearService onReceive");
			// The receiver runs on the main thread, so the upload and network work are handed to
			// the handler thread.
			optHandler.post(heartRunnable);
		}
		
	}
	private HeartReceiver heartReceiver;
		
	Callback onReceiveLocationCallback;
	
	private LocationHandler locationHandler;
	
	private Handler optHandler ;
	
	private HandlerThread handlerThread;
    
	private Runnable heartRunnable = new Runnable() {
		// Counts down to the next heartbeat, in the same units as getInterval. Because it starts
		// at 0, the first run sends a heartbeat at once.
		long elapsed = 0 ;
		@Override
		public void run() {
			
			Location location = BaiduLocationManager.getInstance().getLastUpdateLocation();
			//上传位置
			locationHandler.uploadLocation(location);
			
			long  triggerAtTime = SystemClock.elapsedRealtime() + locationHandler.getInterval();
			// The alarm set here is one-shot, so each run must re-arm it or the cycle ends.
			mAlarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtTime, mPendingIntent);
			//上传心跳
			elapsed -= locationHandler.getInterval();
			if(elapsed <=0){
				heartbeatManager.sendPackage();
				elapsed = heartbeatManager.getHeartbeatInterval();
			}
			
			LogUtil.d(TAG, "hearService location="+location.toString()+",locationHandler.getInterval="+locationHandler.getInterval()+",triggerAtTime="+triggerAtTime+",elapsed="+elapsed);
		
		}
	};
	
	private Runnable offlineLocation = new Runnable() {
		@Override
		public void run() {
			TorsazoLogManager.getInstance().LogUploadLocation(LogUploadLocationList.current_list_location, LogUploadLocationList.LOCATION_TIME);
		}
	};
}
