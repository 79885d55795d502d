/*
 * Stores one location in shared preferences, overwriting the previous one. save writes the
 * fastjson text of the object together with the current time. The two getters read each value back
 * separately.
 */
package mms;

import android.content.Context;

/**
 * The last location kept for the earbud pages, as the JSON of a CurrentLocation, and when it was
 * taken (kept in the "ticpods" preferences): where the phone was when the earbuds were last seen.
 */
public class LocationStore {
    static final String PREFS = "ticpods";
    static final String KEY_LOCATION_JSON = "key_location_json";
    static final String KEY_LOCATION_TIME = "key_location_time";

    /**
     * Null until the first save.
     */
    public static String getLocationJson() {
        return AppContextProvider.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .getString(KEY_LOCATION_JSON, null);
    }

    /**
     * 0 until the first save. The value is when save ran, in milliseconds since the epoch, not
     * when the fix was taken.
     */
    public static long getLocationTime() {
        return AppContextProvider.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .getLong(KEY_LOCATION_TIME, 0);
    }

    /** Keeps the location, taken now. */
    public static void save(CurrentLocation location) {
        // apply writes to disk in the background, but reads through the same preferences see both
        // new values at once.
        AppContextProvider.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString(KEY_LOCATION_JSON, com.alibaba.fastjson.JSON.toJSONString(location))
                .putLong(KEY_LOCATION_TIME, System.currentTimeMillis())
                .apply();
    }
}
