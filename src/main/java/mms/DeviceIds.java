/*
 * Finds the phone id once per process and caches it. It uses ANDROID_ID when the system gives one;
 * otherwise it uses an id saved in private preferences, made from a random UUID the first time one
 * is needed.
 */
package mms;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * The id of this phone: the system's ANDROID_ID, or else a random id made once and kept.
 */
public final class DeviceIds {

    static final String NAME = "device_ids";
    static final String KEY_ID = "device_id";

    private static String cached;

    private DeviceIds() {
    }

    /**
     * synchronized so two concurrent first calls can't make and save two different random ids.
     */
    public static synchronized String getDeviceId(Context context) {
        if (cached != null) {
            return cached;
        }
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(id)) {
            SharedPreferences prefs = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
            id = prefs.getString(KEY_ID, null);
            if (id == null) {
                // A UUID without its dashes is 32 hex characters.
                id = UUID.randomUUID().toString().replace("-", "");
                prefs.edit().putString(KEY_ID, id).apply();
            }
        }
        cached = id;
        return id;
    }
}
