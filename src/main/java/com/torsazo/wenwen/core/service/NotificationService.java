/*
 * Turns a push payload into a system notification. onStartCommand parses the JSON extra into
 * pushNotification, hands it to MessageCenterManager and remembers the client id. It then either
 * shows the notification at once or downloads the image on the pool. In the second case,
 * postNotification returns to the main thread before showNotification builds the notification.
 * These steps share the pushNotification and clientId fields, and showNotification ends by
 * stopping the service.
 */
package com.torsazo.wenwen.core.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.torsazo.wenwen.R;
import com.torsazo.wenwen.core.WenwenApplication;
import com.torsazo.wenwen.core.entity.push.PushNotification;
import com.torsazo.wenwen.core.manager.MessageCenterManager;
import com.torsazo.wenwen.core.util.JSONUtil;
import com.torsazo.wenwen.core.util.LogUtil;
import com.torsazo.wenwen.core.util.StringUtil;
import com.torsazo.wenwen.ui.NewHomeActivity;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 根据push模块发送的通知显示notification
 * 
 */
public class NotificationService extends Service{

	private static final String TAG = "NotificationService";
	
	private String clientId = "";
	
	private PushNotification pushNotification ;

	/**
	 * Image downloads run on this pool so the network read stays off the main thread.
	 */
	private ExecutorService executorService = Executors.newFixedThreadPool(5);
	
	/**
	 * Created along with the service on the main thread, so postNotification runs showNotification
	 * there.
	 */
	private Handler handler = new Handler();
	
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}
	
	private void loadImage(final String url) {
		executorService.submit(new Runnable() {
			@Override
			public void run() {
				InputStream is;
				try {
					is = new URL(url).openStream();
					// createFromStream may return null if the bytes don't decode, and
					// showNotification then skips the large icon, the same as for a failed
					// download.
					final Drawable drawable = Drawable.createFromStream(is, "image.png");
					
					postNotification(drawable);
				} catch (MalformedURLException e) {
					Log.e(TAG, e.getMessage(), e);
					// A bad URL or a failed read still shows the notification, only without the
					// image.
					postNotification(null);
				} catch (IOException e) {
					Log.e(TAG, e.getMessage(), e);
					postNotification(null);
				}
			}
		});
	}
	
	private void postNotification(final Drawable drawable) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				showNotification(drawable);
			}
		});
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	private void showNotification(Drawable drawable){
		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		
		Intent secondIntent = new Intent(this, NewHomeActivity.class);
		secondIntent.putExtra("isFromNotification", true);
		// The payload is serialized back to JSON so the activity receives the same object the
		// service parsed.
		secondIntent.putExtra("notificationObj", JSONUtil.toJSONString(pushNotification));
		if (StringUtil.notNullOrEmpty(clientId)) {
			secondIntent.putExtra("clientid", clientId);
		}
		// Request code 0 with FLAG_UPDATE_CURRENT means each new notification replaces the extras
		// of the existing pending intent.
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, secondIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		
		NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
			.setSmallIcon(R.drawable.logo_white_28)
			.setContentTitle(pushNotification.title)
			.setContentText(pushNotification.summary)
			.setTicker(pushNotification.title)
			.setContentInfo(pushNotification.tip);
		LogUtil.d(TAG, "pushNotification.msg_id -> " + pushNotification.msg_id);
		if(drawable != null){
			Bitmap bitmap = ((BitmapDrawable)drawable).getBitmap();
			notificationBuilder.setLargeIcon(bitmap);
		}
		
		notificationBuilder.setContentIntent(pendingIntent);
		notificationBuilder.setAutoCancel(true);
        if(pushNotification.is_alarm) {
            Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            notificationBuilder.setSound(alarmSound);
        }
        if (!pushNotification.is_vibrate) {
            // A one-element pattern with a zero wait turns vibration off for this notification.
            notificationBuilder.setVibrate(new long[] { 0 });
        }
        
        LogUtil.d(TAG, "notificationManager.notify");
        // Because the id is fixed, a new push replaces the notification already shown instead of
        // adding another.
        notificationManager.notify(100001, notificationBuilder.build());
		stopSelf();
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		WenwenApplication.AppContext = getApplicationContext();
		// a restarted service may be handed a null intent
		String output = intent == null ? null : intent.getStringExtra("notificationObj");
		if (TextUtils.isEmpty(output)) {
			return super.onStartCommand(intent, flags, startId);
		}
		pushNotification = JSONUtil.objectFromJSONString(output, PushNotification.class);
		MessageCenterManager.getInstance().setMessage(pushNotification);
		if (intent.hasExtra("clientid")) {
			// When this extra is absent, clientId keeps the value from an earlier start.
			clientId = intent.getStringExtra("clientid");
		}
		// The image is fetched only when a URL is present and is_show is set. Otherwise the
		// notification is built immediately on this thread.
		if(TextUtils.isEmpty(pushNotification.img_url) || !pushNotification.is_show) {
			showNotification(null);
		} else {
			loadImage(pushNotification.img_url);
		}
		return super.onStartCommand(intent, flags, startId);
	}
}
