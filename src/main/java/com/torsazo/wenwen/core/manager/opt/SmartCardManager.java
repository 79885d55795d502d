/*
 * Keeps the navigation card's settings, a JSON array of places and a travel-type string, in the
 * smart_card shared preferences, and syncs them with the subscription server through the app's
 * Volley queue. Uploads and downloads both go through send, which builds the url for the current
 * user id at call time and logs errors without retrying. A successful download writes the server's
 * values into the cache, and empty server values leave the cached ones alone. Saving to the cache
 * never uploads anything here, so callers keep the two sides in step themselves.
 */
package com.torsazo.wenwen.core.manager.opt;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.torsazo.volley.toolbox.JsonStringRequest;
import com.torsazo.wenwen.core.WenwenApplication;
import com.torsazo.wenwen.core.entity.location.LocationPoiItem;
import com.torsazo.wenwen.core.manager.SystemManager;
import com.torsazo.wenwen.core.manager.UserManager;
import com.torsazo.wenwen.core.util.JSONUtil;
import com.torsazo.wenwen.core.util.LogUtil;
import com.torsazo.wenwen.core.util.StringUtil;

import java.util.List;

/**
 * The navigation card's settings: the user's places ("家", "公司") and how they travel ("公交",
 * "步行", "驾车"), cached here and kept on the subscription server (/smartcard/location).
 */
public class SmartCardManager {
    private static final String TAG = "SmartCardManager";
    private static final String PREFERENCES = "smart_card";
    private static final String LOCATIONS = "locations";
    private static final String NAVI_TYPE = "navi_type";

    private final SharedPreferences preferences;

    public SmartCardManager(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public String getLocationNaviTypeFromCache() {
        // Null until a travel type has been saved.
        return preferences.getString(NAVI_TYPE, null);
    }

    public List<LocationPoiItem> getLocationListFromCache() {
        String json = preferences.getString(LOCATIONS, null);
        // Null when nothing is cached, and also when an empty string was stored.
        return StringUtil.isNullOrEmpty(json) ? null : JSONUtil.arrayFromJSONString(json, LocationPoiItem.class);
    }

    /**
     * Caches what is given: a null list or type keeps the cached one.
     */
    public void saveLocationListToCache(List<LocationPoiItem> locations, String naviType) {
        SharedPreferences.Editor editor = preferences.edit();
        if (locations != null) {
            editor.putString(LOCATIONS, JSONUtil.toJSONString(locations));
        }
        if (naviType != null) {
            editor.putString(NAVI_TYPE, naviType);
        }
        // commit writes synchronously and waits until the preferences file is written; a call with
        // both arguments null still commits an empty edit.
        editor.commit();
    }

    private static String url() {
        // Built fresh for each request, so a change of user between calls is picked up; the user
        // id is url-encoded.
        return "http://" + SystemManager.Variable.SubscriptionServer + "/smartcard/location?user_id="
                + StringUtil.doSafeUrlEncode(UserManager.getInstance().getUserId());
    }

    public void updateLocationToServer(List<LocationPoiItem> locations, String naviType) {
        JSONObject body = new JSONObject();
        body.put(LOCATIONS, locations);
        body.put(NAVI_TYPE, naviType);
        // The reply is only logged and the cache is left untouched, so callers save to the cache
        // themselves.
        send(Request.Method.POST, body.toJSONString(), new Response.Listener<String>() {
            @Override
            public void onResponse(String json) {
                LogUtil.d(TAG, "updateLocationToServer " + json);
            }
        });
    }

    /**
     * Replaces the cache with the server's settings, when it has any.
     */
    public void getLocationSettingFromServer() {
        // Empty body for GET; the user id travels only in the url.
        send(Request.Method.GET, "", new Response.Listener<String>() {
            @Override
            public void onResponse(String json) {
                try {
                    JSONObject reply = JSONObject.parseObject(json);
                    // Any other status, or a reply that fails to parse and is caught below, leaves
                    // the cache as it was.
                    if (reply != null && "success".equals(reply.getString("status"))) {
                        // A missing places array gives null, and an empty one is turned into null
                        // next, so neither clears the cached places.
                        List<LocationPoiItem> locations = reply.getJSONArray(LOCATIONS) == null ? null
                                : reply.getJSONArray(LOCATIONS).toJavaList(LocationPoiItem.class);
                        String naviType = reply.getString(NAVI_TYPE);
                        // A reply with an empty places array and a non-empty navi_type keeps the
                        // cached places and caches only the new type.
                        saveLocationListToCache(locations == null || locations.isEmpty() ? null : locations,
                                StringUtil.isNullOrEmpty(naviType) ? null : naviType);
                    }
                } catch (Exception e) {
                    LogUtil.e(TAG, "getLocationSettingFromServer", e);
                }
            }
        });
    }

    private void send(int method, String body, Response.Listener<String> listener) {
        // Errors are only logged, so after a failed sync the local and server settings differ
        // until the next successful call.
        JsonStringRequest request = new JsonStringRequest(method, url(), body, listener, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtil.e(TAG, "smart card settings not synced", error);
            }
        });
        // Retries follow the app-wide default policy, and the request joins the shared queue.
        request.setRetryPolicy(WenwenApplication.getInstance().getVolleyManager().getDefaultRetryPolicy());
        WenwenApplication.getInstance().getVolleyManager().getmQueue().add(request);
    }
}
