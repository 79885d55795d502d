package com.torsazo.wenwen.core.manager.opt;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.torsazo.wenwen.core.WenwenApplication;
import com.torsazo.wenwen.core.manager.DeviceManager;
import com.torsazo.wenwen.core.manager.SystemManager;
import com.torsazo.wenwen.core.manager.UserManager;
import com.torsazo.wenwen.core.net.NetCaller;
import com.torsazo.wenwen.core.util.LogUtil;

/**
 * Hands the SMS received since the last report to the server (SystemManager.Variable.SmsReportServer),
 * for the smart cards it makes of them, when the server's config allows it ("send_sms_open").
 */
public class SmsManager {
    private static final String TAG = "SmsManager";
    private static final String PREFERENCES = "sms_report";
    private static final String LAST_DATE = "last_date";
    private static SmsManager instance;

    public static synchronized SmsManager getInstance() {
        if (instance == null) {
            instance = new SmsManager();
        }
        return instance;
    }

    public void init(final Context context) {
        if (!WenwenApplication.getInstance().getConfigManager().isSendSmsOpen()) {
            return;
        }
        final Context app = context.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                report(app);
            }
        }, TAG).start();
    }

    private void report(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        long last = preferences.getLong(LAST_DATE, 0);
        JSONArray messages = new JSONArray();
        long newest = last;
        try {
            Cursor cursor = context.getContentResolver().query(Uri.parse("content://sms/inbox"),
                    new String[]{"address", "body", "date"}, "date > ?", new String[]{String.valueOf(last)}, "date");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    JSONObject message = new JSONObject();
                    message.put("address", cursor.getString(0));
                    message.put("body", cursor.getString(1));
                    message.put("date", cursor.getLong(2));
                    messages.add(message);
                    newest = Math.max(newest, cursor.getLong(2));
                }
                cursor.close();
            }
            if (messages.isEmpty()) {
                return;
            }
            JSONObject body = new JSONObject();
            body.put("user_id", UserManager.getInstance().getUserId());
            body.put("device_id", DeviceManager.getInstance().getDeviceId());
            body.put("messages", messages);
            NetCaller netCaller = new NetCaller(SystemManager.Variable.SmsReportServer);
            netCaller.setJSONContent(body.toJSONString());
            netCaller.call(NetCaller.Method.POST);
            preferences.edit().putLong(LAST_DATE, newest).commit();
        } catch (Exception e) {
            LogUtil.w(TAG, "sms not reported: " + e.getMessage(), e);
        }
    }
}
