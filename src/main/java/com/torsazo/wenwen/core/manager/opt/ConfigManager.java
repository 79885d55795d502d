/*
 * Holds three remote feature switches (event logging, SMS sending, APK update) and keeps them in
 * private shared preferences. The constructor first applies the cached JSON synchronously, then
 * starts an asynchronous Volley GET to the config server for the current user. A successful reply
 * overwrites the cache and the flags, so reads made right after construction see cached or default
 * values until the response arrives.
 */
package com.torsazo.wenwen.core.manager.opt;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.torsazo.volley.toolbox.JsonStringRequest;
import com.torsazo.wenwen.core.WenwenApplication;
import com.torsazo.wenwen.core.manager.SystemManager;
import com.torsazo.wenwen.core.manager.UserManager;
import com.torsazo.wenwen.core.util.LogUtil;
import com.torsazo.wenwen.core.util.StringUtil;

public class ConfigManager {

    private static final String TAG = "ConfigManager";
    private static final String SHARE_PREFERENCE_NAME = "torsazo_config";
    private static final String COMMON_CONFIG = "common_config";
    private SharedPreferences sharedPreferences;

    /**
     * Defaults used until a cached or server config is applied: logging and SMS on, APK update
     * off.
     */
    private boolean eventLogOpen = true;
    private boolean sendSmsOpen = true;
    private boolean updateApkOpen = false;

    public ConfigManager(){
        sharedPreferences = WenwenApplication.getInstance().getSharedPreferences(SHARE_PREFERENCE_NAME, Context.MODE_PRIVATE);
        loadConfig();
        // The listener fields are initialized before this constructor body runs, so they are
        // already set when this request is queued.
        queryConfigFromServer();
    }

    private void loadConfig(){
        try {
            String json = sharedPreferences.getString(COMMON_CONFIG, "");
            if(StringUtil.isNotEmpty(json)){
                JSONObject jsonObject = JSONObject.parseObject(json);
                if(jsonObject!=null){
                    // getBooleanValue yields false for a missing key, so a stored config without a
                    // key turns that flag off instead of keeping the default.
                    eventLogOpen = jsonObject.getBooleanValue("log_event_open");
                    sendSmsOpen = jsonObject.getBooleanValue("send_sms_open");
                    updateApkOpen = jsonObject.getBooleanValue("update_apk_open");
                }
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "loadConfig exception", e);
        }
    }

    /**
     * Empty input is ignored so a blank value never replaces a good cached config; commit writes
     * synchronously.
     */
    private void saveConfig(String json){
        if(StringUtil.isNotEmpty(json)){
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(COMMON_CONFIG, json);
            editor.commit();
        }
    }

    public void queryConfigFromServer(){
        // The user id is appended directly to the config server base address.
        String url = SystemManager.Variable.ConfigServer+UserManager.getInstance().getUserId();
        // 0 = GET
        JsonStringRequest req = new JsonStringRequest(
                0,
                url, "",
                queryConfigListener,
                queryConfigErrorListener);
        req.setRetryPolicy(WenwenApplication.getInstance().getVolleyManager().getDefaultRetryPolicy());
        WenwenApplication.getInstance().getVolleyManager().getmQueue().add(req);
    }

    private Response.Listener<String> queryConfigListener = new Response.Listener<String>() {
        @Override
        public void onResponse(String json) {
            LogUtil.d(TAG, "queryConfigListener onResponse, json=" + json);
            try {
                if (StringUtil.isNotEmpty(json)) {
                    JSONObject rootObject = JSONObject.parseObject(json);
                    // Only a reply whose status is "success" and that has a config object changes
                    // anything; any other reply leaves the flags and cache as they were.
                    if (rootObject != null && "success".equals(rootObject.getString("status"))) {
                        JSONObject configObject = rootObject.getJSONObject("config");
                        if(configObject!=null){
                            // The cache is written before the flags are updated, so the next
                            // loadConfig applies the same values.
                            saveConfig(configObject.toJSONString());

                            eventLogOpen = configObject.getBooleanValue("log_event_open");
                            sendSmsOpen = configObject.getBooleanValue("send_sms_open");
                            updateApkOpen = configObject.getBooleanValue("update_apk_open");

                            LogUtil.d(TAG, "queryConfigListener suc!");
                        }
                    }
                }
            } catch (Exception e) {
                LogUtil.e(TAG, "queryConfigListener exception", e);
            }
        }
    };

    /**
     * Network failures are only logged; the flags keep their cached or default values.
     */
    private Response.ErrorListener queryConfigErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            LogUtil.e(TAG, "queryConfigErrorListener onErrorResponse", volleyError);
        }
    };

    public boolean isEventLogOpen(){
        return eventLogOpen;
    }

    public boolean isSendSmsOpen(){
        return sendSmsOpen;
    }

    public boolean isUpdateApkOpen(){
        return updateApkOpen;
    }
}
