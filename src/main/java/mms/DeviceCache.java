/*
 * Stores the account's devices in private shared preferences as one JSON object, whose keys are
 * device tags and whose values are device lists. save overwrites the whole object. getDevices
 * parses it back and returns only the speaker list, as DeviceInfo objects.
 */
package mms;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.torsazo.assistant.ui.main.device.home.bean.DeviceInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Keeps the last known devices of the account, by device tag, as JSON. {@link #getDevices}
 * gives the speakers (tag "tichome").
 */
public final class DeviceCache {

    static final String NAME = "device_cache";
    static final String KEY_DEVICES = "devices";
    static final String TAG_SPEAKER = "tichome";

    private DeviceCache() {
    }

    private static SharedPreferences prefs() {
        return AppContextProvider.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void save(Map<String, ? extends List<?>> devicesByTag) {
        // apply writes to disk in the background, but a read in this process right afterwards
        // already sees the new value.
        prefs().edit().putString(KEY_DEVICES, JSON.toJSONString(devicesByTag)).apply();
    }

    public static List<DeviceInfo> getDevices() {
        List<DeviceInfo> devices = new ArrayList<>();
        String json = prefs().getString(KEY_DEVICES, null);
        if (json == null) {
            return devices;
        }
        try {
            JSONObject byTag = JSON.parseObject(json);
            JSONArray speakers = byTag == null ? null : byTag.getJSONArray(TAG_SPEAKER);
            if (speakers != null) {
                devices.addAll(speakers.toJavaList(DeviceInfo.class));
            }
        } catch (RuntimeException e) {
            Logger.w("DeviceCache", "bad cache", e);
        }
        return devices;
    }
}
