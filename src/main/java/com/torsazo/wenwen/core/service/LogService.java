/*
 * Sends a heartbeat request carrying user and device fields on a repeating alarm. onCreate
 * registers a receiver for START_SEND_LOG and builds the PendingIntent that broadcasts it, and
 * onStartCommand broadcasts STARTPUSH and arms the alarm. Each alarm makes the receiver build a
 * request URL and hand it to a LogTask, which sends it in the background. LogTask then reschedules
 * the alarm with the interval TorsazoLogManager reports. The alarm manager and the interval are
 * static and shared.
 */
package com.torsazo.wenwen.core.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.IBinder;
import android.os.SystemClock;

import com.torsazo.streaming.util.LogUtil;
import com.torsazo.wenwen.core.manager.DeviceManager;
import com.torsazo.wenwen.core.manager.TorsazoLogManager;
import com.torsazo.wenwen.core.manager.NetworkManager;
import com.torsazo.wenwen.core.manager.SystemManager;
import com.torsazo.wenwen.core.manager.UserManager;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * @category 后台发送包含log的心跳包
 */
public class LogService extends Service {
  private static final String TAG = "LogService";
  /**
   * Starts at 1000 ms, so the first heartbeat comes roughly a second after start, and each send
   * replaces it with the manager's interval.
   */
  public static long HEARTBEAT_INTERVAL = 1000;//心跳包发送间隔时间默认1000，如果心跳包服务器有所不同，会进行更新
  private static final String SEND_LOG_TASK = "send_log_task";
  private SendLogReceiver mSendLogReceiver;
  private PendingIntent mPendingIntent;
  private static AlarmManager mAlarmManager;
  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    mSendLogReceiver=new SendLogReceiver();
    IntentFilter intentFilter=new IntentFilter();
    intentFilter.addAction("com.torsazo.heart.intent.START_SEND_LOG");//上传log
    registerReceiver(mSendLogReceiver,intentFilter);
    mAlarmManager=(AlarmManager) getSystemService(ALARM_SERVICE);
    mPendingIntent=PendingIntent.getBroadcast(this, 0, new Intent("com.torsazo.heart.intent.START_SEND_LOG"), PendingIntent.FLAG_UPDATE_CURRENT);
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    //发送开始广播
    Intent startIntent = new Intent("com.torsazo.heart.intent.STARTPUSH");
    sendBroadcast(startIntent);
    //定时发送心跳包
    long triggerAtTime = SystemClock.elapsedRealtime()+HEARTBEAT_INTERVAL;
    mAlarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME, triggerAtTime, HEARTBEAT_INTERVAL,mPendingIntent);
    return super.onStartCommand(intent, START_STICKY, startId);
  }

  @Override
  public void onDestroy() {
    //发送一个Intent,让后台重启
    Intent startIntent = new Intent("com.torsazo.heart.intent.STOPPUSH");
    sendBroadcast(startIntent);
    mAlarmManager.cancel(mPendingIntent);
    unregisterReceiver(mSendLogReceiver);
    super.onDestroy();
  }

  @Override
  public boolean stopService(Intent name) {
    Intent startIntent = new Intent("com.torsazo.heart.intent.STOPPUSH");
    sendBroadcast(startIntent);
    mAlarmManager.cancel(mPendingIntent);
    return super.stopService(name);
  }
  class SendLogReceiver extends BroadcastReceiver{

    private Context context;
    @Override
    public void onReceive(Context context,Intent intent) {
      // The latest context is kept for getChannel.
      this.context=context;
      String action=intent.getAction();
      if("com.torsazo.heart.intent.START_SEND_LOG".equals(action)){
        LogUtil.i(TAG, "ACTION_SEND_LOG");
        sendLogMessage();
      }

    }

    /**
     * Collects the query fields, turns them into a full request URL through TorsazoLogManager, and
     * hands that URL to a LogTask so the network call runs in the background.
     */
    private void sendLogMessage() {
      Map<String,String> params =new HashMap<String, String>();
      //user-id字段
      params.put("user_id", UserManager.getInstance().getUser().getAvailableUid());
      //appkey字段//packageName
      params.put("appkey", DeviceManager.getInstance().getPackageName());
      //channel字段
      params.put("channel", getChannel());
      //netstate字段
      params.put("net_state", NetworkManager.getInstance().getConnectionType());
      //device id字段
      params.put("deviceid", DeviceManager.getInstance().getDeviceId());
      //old device id 字段
      params.put("old_device_id", DeviceManager.getInstance().getOld_device_id());
      //version字段
      params.put("version", DeviceManager.getInstance().getVersion());
      //type字段
      params.put("type", "event");
      // If building the URL throws UnsupportedEncodingException, the empty address is still passed
      // to LogTask.
      String address="";
      try {
        address= TorsazoLogManager.getInstance().getLogRequestUrl(SystemManager.Variable.HeartBeatServer, params);
        LogUtil.i(TAG,address);
      } catch (UnsupportedEncodingException e) {
      }
      LogUtil.i(TAG,address);
      new LogTask().execute(address);
    }
    /**
     * Reads UMENG_CHANNEL from the application meta-data; any exception yields the empty string.
     */
    private String getChannel(){
      String CHANNELID="";
      try {
        ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        Object obj = ai.metaData.get("UMENG_CHANNEL");
        CHANNELID =(obj!=null?obj.toString():CHANNELID);
      } catch (Exception e) {
      }
     return CHANNELID;
    }

    /**
     * 将上传log请求放在后台异步线程中完成
     */
    class LogTask extends AsyncTask<String,Void,Void>{


     //执行后台操作前系统先回调此方法
      @Override
      protected void onPreExecute() {
        super.onPreExecute();
      }
      /**
       * 将核心事情放在后台线程去做
       */
      @Override
      protected Void doInBackground(String... params) {
        // params[0] is the full URL built in sendLogMessage, so execute must get exactly that one
        // argument.
        TorsazoLogManager.getInstance().sendLogMessage(params[0]); //直接就是地址
        return null;
      }

      /**
       * 上传log之后返回
       */
      @Override
      protected void onPostExecute(Void aVoid) {
        // Runs on the main thread after each send and always reschedules, even when the interval
        // is unchanged.
        super.onPostExecute(aVoid);
        //更新时间
        long logtime = TorsazoLogManager.getInstance().getIntervalTime();
        // Cancelling before setting keeps a single repeating alarm. For example, if
        // getIntervalTime returns 60000, the next heartbeat is due about a minute from now and
        // then every minute.
        mAlarmManager.cancel(mPendingIntent);
        HEARTBEAT_INTERVAL = logtime;
        long triggerAtTime = SystemClock.elapsedRealtime()
            + HEARTBEAT_INTERVAL;
        mAlarmManager.setInexactRepeating(
            AlarmManager.ELAPSED_REALTIME, triggerAtTime,
            HEARTBEAT_INTERVAL, mPendingIntent);
        LogUtil.i(TAG,"更新时间了"+(HEARTBEAT_INTERVAL));
      }
    }
  }
}
