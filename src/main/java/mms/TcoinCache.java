/*
 * One shared instance saves the whole answer as Gson JSON under one key and reads it back the same
 * way.
 */
package mms;

import android.content.Context;

import com.google.gson.Gson;

/**
 * The account's last T-coin answer, kept across starts so the "me" page shows it at once (as JSON
 * in the "tcoin" preferences).
 */
public class TcoinCache {
    private static final TcoinCache INSTANCE = new TcoinCache();
    private static final String KEY = "tcoin_info";

    public static TcoinCache getInstance() {
        return INSTANCE;
    }

    private static android.content.SharedPreferences prefs() {
        return ApiClient.context().getSharedPreferences("tcoin", Context.MODE_PRIVATE);
    }

    public void save(UserInfoResponse response) {
        // apply writes to disk in the background, while the in-memory value is current at once.
        prefs().edit().putString(KEY, new Gson().toJson(response)).apply();
    }

    /** The last answer kept, or null. */
    public UserInfoResponse get() {
        String json = prefs().getString(KEY, null);
        // Null when nothing was saved yet.
        return json == null ? null : new Gson().fromJson(json, UserInfoResponse.class);
    }
}
