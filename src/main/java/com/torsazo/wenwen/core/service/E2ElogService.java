/*
 * Runs a started background service that periodically uploads an end-to-end log file to a server.
 * onCreate registers an inner receiver for three broadcast actions and builds a PendingIntent that
 * broadcasts the send-log action. onStartCommand arms an inexact repeating alarm that fires that
 * intent every HEARTBEAT_INTERVAL ms. On each send-log broadcast, the receiver posts user and
 * device fields plus the log file on a worker thread. On success it deletes the file and, if the
 * server returns a different logtime, re-arms the alarm with it. Destroying or stopping the
 * service broadcasts the stop action, which the receiver handles by starting the service again.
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
import android.os.IBinder;
import android.os.SystemClock;

import com.alibaba.fastjson.JSONObject;
import com.torsazo.streaming.util.LogUtil;
import com.torsazo.wenwen.core.manager.DeviceManager;
import com.torsazo.wenwen.core.manager.NetworkManager;
import com.torsazo.wenwen.core.manager.SystemManager;
import com.torsazo.wenwen.core.manager.UserManager;
import com.torsazo.wenwen.core.net.NetCaller;
import com.torsazo.wenwen.core.util.E2eLogUtil;
import com.torsazo.wenwen.core.util.StringUtil;

import java.io.File;

/**
 * @category 端到端上传日志的服务
 */
public class E2ElogService extends Service {
  private static final String TAG = "E2ElogService";
  /**
   * Milliseconds: 1000*60*30 = 1,800,000. It is static, so a server-supplied value written in
   * sendLogFile outlives this service instance within the process.
   */
  public static long HEARTBEAT_INTERVAL = 1000 * 60 * 30;// 心跳包发送间隔时间默认30min，如果心跳包服务器有所不同，会进行更新
  private E2EReceiver e2eReceiver;
  private PendingIntent mPendingIntent;
  /**
   * Static but reassigned in every onCreate; sendLogFile and onDestroy use whichever manager was
   * stored last.
   */
  private static AlarmManager mAlarmManager;

  @Override
  public IBinder onBind(Intent intent) {
    // Binding is not supported; the service only works when started.
    return null;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    LogUtil.i(TAG, "onCreate");
    e2eReceiver = new E2EReceiver();
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction("com.torsazo.e2e.intent.STARTPUSH");
    intentFilter.addAction("com.torsazo.e2e.intent.SENDLOG");// 发送log
    intentFilter.addAction("com.torsazo.e2e.intent.STOPPUSH");// 结束，重启服务
    // The receiver is registered at runtime, so these actions are handled only while this service
    // instance is alive.
    registerReceiver(e2eReceiver, intentFilter);
    mAlarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
    // The request code, action and flag are the same each time, so they yield one matching
    // PendingIntent. That lets the cancel and re-arm calls elsewhere replace the alarm set in
    // onStartCommand instead of adding another.
    mPendingIntent = PendingIntent.getBroadcast(this, 0,
        new Intent("com.torsazo.e2e.intent.SENDLOG"), PendingIntent.FLAG_UPDATE_CURRENT);
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    LogUtil.i(TAG, "onStartCommand");
    // 在此处开启
    long triggerAtTime = SystemClock.elapsedRealtime() + HEARTBEAT_INTERVAL;
    // ELAPSED_REALTIME does not wake the device, and the first upload comes one interval after
    // start rather than immediately. Calling this again with the same PendingIntent replaces the
    // earlier alarm.
    mAlarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME,
        triggerAtTime, HEARTBEAT_INTERVAL, mPendingIntent);
    return super.onStartCommand(intent, START_STICKY, startId);
  }

  @Override
  public void onDestroy() {
    // 发送一个Intent,让后台重启
    Intent startIntent = new Intent("com.torsazo.e2e.intent.STOPPUSH");
    sendBroadcast(startIntent);
    // Cancelling stops send-log broadcasts from arriving after the receiver is unregistered on the
    // next line.
    mAlarmManager.cancel(mPendingIntent);
    unregisterReceiver(e2eReceiver);
    super.onDestroy();
  }

  @Override
  public boolean stopService(Intent name) {
    Intent startIntent = new Intent("com.torsazo.e2e.intent.STOPPUSH");
    sendBroadcast(startIntent);
    mAlarmManager.cancel(mPendingIntent);
    return super.stopService(name);
  }

  class E2EReceiver extends BroadcastReceiver {

    private Context context;

    @Override
    public void onReceive(Context context, Intent intent) {
      // The context is kept so getChannel and sendLogFile, which run later on the worker thread,
      // can use it. Each broadcast overwrites it.
      this.context = context;
      String action = intent.getAction();
      if ("com.torsazo.e2e.intent.STARTPUSH".equals(action)) {
        LogUtil.i(TAG, "ACTION_START_E2E");
      } else if ("com.torsazo.e2e.intent.SENDLOG".equals(action)) {
        LogUtil.i(TAG, "ACTION_E2ELOG");
        // The upload waits for the server (up to its 10 s timeout), so it runs off the main thread.
        new Thread(new Runnable() {
          @Override
          public void run() {
            sendLogFile();
          }
        }).start();
      } else if ("com.torsazo.e2e.intent.STOPPUSH".equals(action)) {
        LogUtil.d(TAG, "ACTION_STOP_E2ELOG");
        // Starting the service explicitly leads to onStartCommand, which re-arms the upload alarm.
        Intent startIntent = new Intent(context, E2ElogService.class);
        context.startService(startIntent);
      }

    }

    /**
     * Returns the channel string from application metadata. It returns an empty string if the key
     * is absent or the lookup throws, for example when no metadata exists.
     */
    private String getChannel() {
      String CHANNELID = "";
      try {
        ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        Object obj = ai.metaData.get("UMENG_CHANNEL");
        CHANNELID = (obj != null ? obj.toString() : CHANNELID);
      } catch (Exception e) {
      }
      return CHANNELID;
    }

    /**
     * 同步上传端到端log
     */
    private void sendLogFile() {
      LogUtil.i(TAG, "sendLogFile");
      // The server address is read on each upload, so a change to it takes effect on the next
      // alarm.
      NetCaller netCaller = new NetCaller(SystemManager.Variable.HeartBeatServer);
      LogUtil.i(TAG, SystemManager.Variable.HeartBeatServer);
      // The timeout is 1000*10 = 10,000 ms.
      netCaller.setTimeout(1000 * 10);
      // user-id字段
      netCaller.addParam("user_id", UserManager.getInstance().getUser().getAvailableUid());
      // appkey字段
      netCaller.addParam("appkey", DeviceManager.getInstance().getPackageName());
      // channel字段
      netCaller.addParam("channel", getChannel());
      // device id字段
      netCaller.addParam("deviceid", DeviceManager.getInstance().getDeviceId());
      // old device id 字段
      netCaller.addParam("old_device_id", DeviceManager.getInstance().getOld_device_id());
      // version字段
      netCaller.addParam("version", DeviceManager.getInstance().getVersion());
      // netstate字段
      netCaller.addParam("net_state", NetworkManager.getInstance().getConnectionType());
      LogUtil.i(TAG, NetworkManager.getInstance().getConnectionType());
      // type字段
      netCaller.addParam("type", "log");

      String e2eLogString = E2eLogUtil.getE2eLogFilePath(context);
      // Without a log path, no request is sent and the parameters gathered above are dropped.
      if (!StringUtil.isNullOrEmpty(e2eLogString)) {
        LogUtil.i(TAG, "e2eLogString" + e2eLogString);
        // 将路径填充进去，post提交
        netCaller.setFilePost(e2eLogString);
        try {
          String postResult = netCaller.call(NetCaller.Method.POST);
          File fileToBeDel = new File(e2eLogString);
          JSONObject result = JSONObject.parseObject(postResult);
          String status = result.getString("status");
          // Any other status, or a parse failure caught below, leaves the file in place so the
          // next alarm uploads it again.
          if ("success".equals(status)) {
            Long logtime;
            logtime = result.getLong("logtime");
            // For example, if the server returns logtime 600000, the interval becomes 10 minutes
            // and the alarm is re-armed to fire first 10 minutes from now. A null or unchanged
            // value keeps the current schedule.
            if (logtime != null && logtime != HEARTBEAT_INTERVAL) {
              // 更新时间
              mAlarmManager.cancel(mPendingIntent);
              HEARTBEAT_INTERVAL = logtime;
              long triggerAtTime = SystemClock.elapsedRealtime()
                  + HEARTBEAT_INTERVAL;
              mAlarmManager.setInexactRepeating(
                  AlarmManager.ELAPSED_REALTIME, triggerAtTime,
                  HEARTBEAT_INTERVAL, mPendingIntent);
            }
            //删除log
            if (fileToBeDel.exists()) {
              boolean isDelete = fileToBeDel.delete();
              if (!isDelete) {
                // A second attempt is made. If it also fails, the failure is only logged and the
                // same file is posted again on the next alarm.
                boolean isDeleteSecond = fileToBeDel.delete();
                if (!isDeleteSecond) {
                  LogUtil.i(TAG, "删除失败 ");
                }
              }
            }
          }

        } catch (Exception e) {
          // Network, parsing and missing-field errors all end here with only the message logged,
          // and the file is kept.
          LogUtil.i(TAG, e.getMessage());
        }
      }

    }
  }
}
