/*
 * Reads stored app values from the SharedPreferences file app_prefs, looking the file up through
 * AppContextProvider on each call.
 */
package mms;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App-wide stored values: the weather background, the time of the last weather update, the last
 * location (as JSON) and the time suggestions were last refreshed.
 */
public final class AppPrefs {

    /**
     * Package-private so other classes in this package share the file name and keys.
     */
    static final String NAME = "app_prefs";
    static final String KEY_BACKGROUND_URL = "background_url";
    static final String KEY_LAST_UPDATE_TIME = "last_update_time";
    static final String KEY_LOCATION_JSON = "location_json";
    static final String KEY_LAST_SUGGESTION_REFRESH = "last_suggestion_refresh_time";

    private AppPrefs() {
    }

    static SharedPreferences prefs() {
        return AppContextProvider.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getBackgroundUrl() {
        // null is the default before anything is stored, meaning no background yet.
        return prefs().getString(KEY_BACKGROUND_URL, null);
    }

    public static long getLastUpdateTime() {
        // 0 is the default before any update is stored, so it reads as never updated.
        return prefs().getLong(KEY_LAST_UPDATE_TIME, 0L);
    }

    public static String getLocationJson() {
        // Returns the JSON text unparsed; callers turn it into an object.
        return prefs().getString(KEY_LOCATION_JSON, null);
    }

    public static long getLastSuggestionRefreshTime() {
        return prefs().getLong(KEY_LAST_SUGGESTION_REFRESH, 0L);
    }

    public static void setLastSuggestionRefreshTime(long time) {
        // apply updates memory at once and writes the file asynchronously.
        prefs().edit().putLong(KEY_LAST_SUGGESTION_REFRESH, time).apply();
    }

    /** Writes the stored values to disk. */
    public static void flush() {
        prefs().edit().apply();
    }
}
