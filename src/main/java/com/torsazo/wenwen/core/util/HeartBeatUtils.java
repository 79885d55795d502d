/*
 * Sends one startup heartbeat POST that carries user, device, network, version and channel
 * identifiers, then logs whether the server reported success. The channel comes from getChannel,
 * which reads an entry in the app's manifest meta-data.
 */
package com.torsazo.wenwen.core.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.alibaba.fastjson.JSONObject;
import com.torsazo.streaming.util.LogUtil;
import com.torsazo.wenwen.core.manager.DeviceManager;
import com.torsazo.wenwen.core.manager.NetworkManager;
import com.torsazo.wenwen.core.manager.UserManager;
import com.torsazo.wenwen.core.net.NetCaller;

public class HeartBeatUtils {
  private static final String TAG = "HeartBeatUtils";

  public static void sendPackage(Context context) {
    final String url = "http://heartbeat.example/query";

    NetCaller netCaller = new NetCaller(url);
    netCaller.setTimeout(2000);
    netCaller.addParam("user_id", UserManager.getInstance().getUser().getAvailableUid());
    netCaller.addParam("appkey", DeviceManager.getInstance().getPackageName());
    netCaller.addParam("channel", getChannel(context));
    netCaller.addParam("net_state", NetworkManager.getInstance().getConnectionType());
    netCaller.addParam("deviceid", DeviceManager.getInstance().getDeviceId());
    netCaller.addParam("old_device_id", DeviceManager.getInstance().getOld_device_id());
    netCaller.addParam("version", DeviceManager.getInstance().getVersion());
    /**
     * 数据上报时机 onstart—软件启动
     */
    netCaller.addParam("type", "onstart");
    LogUtil.i(TAG, "sendPackage    onstart");
    try {
      // The call returns the response body, which is parsed as JSON; a null or malformed body
      // throws and lands in the catch below.
      String result = netCaller.call(NetCaller.Method.POST);
      String status = JSONObject.parseObject(result).getString("status");
      // Any status other than "success" is ignored without logging.
      if ("success".equals(status)) {
        LogUtil.i(TAG, "success");
      }
    } catch (Exception e) {
      LogUtil.i(TAG, e.getMessage());
    }
  }

  public static String getChannel(Context context) {
    // Stays empty if the lookup throws, including when the app declares no meta-data bundle and
    // metaData is null.
    String channel = "";
    try {
      ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(
          context.getPackageName(), PackageManager.GET_META_DATA);
      Object objectChannel = appInfo.metaData.get("UMENG_CHANNEL");

      // toString turns non-string entries, such as integers, into text.
      channel = objectChannel != null ? objectChannel.toString() : "";
    } catch (Exception e) {
    }
    return channel;

  }

}
