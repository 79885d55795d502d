/*
 * Each setting is a key of the private "stream_debug" preferences, fetched afresh on every call.
 * The defaults mean no override: time 0, an empty address and alert code, and both test-server
 * flags off. Setters write with apply, so readers see a new value at once while the disk write
 * runs later.
 */
package mms;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The card stream's debug settings (preferences "stream_debug"): a time and a place to ask the
 * cards for instead of now and here, a weather alert code to ask for, and the test servers.
 */
public final class StreamDebugSettings {
    private StreamDebugSettings() {
    }

    private static SharedPreferences prefs() {
        return AppContextProvider.get().getSharedPreferences("stream_debug", Context.MODE_PRIVATE);
    }

    /** 0: now. */
    public static long getDebugTime() {
        return prefs().getLong("time", 0L);
    }

    public static void setDebugTime(long timeMillis) {
        prefs().edit().putLong("time", timeMillis).apply();
    }

    /** The place as CurrentLocation JSON; empty: here. */
    public static String getDebugAddress() {
        // The string is returned as stored; parsing it is left to the caller.
        return prefs().getString("address", "");
    }

    public static void setDebugAddress(String locationJson) {
        prefs().edit().putString("address", locationJson).apply();
    }

    public static String getWeatherAlertCode() {
        return prefs().getString("weather_alert_code", "");
    }

    public static void setWeatherAlertCode(String code) {
        prefs().edit().putString("weather_alert_code", code).apply();
    }

    public static boolean isUrlEnabled() {
        // There are two independent flags: one for the test servers and one for the test tic
        // assistant server.
        return prefs().getBoolean("test_url", false);
    }

    public static void setUrlEnabled(boolean enabled) {
        prefs().edit().putBoolean("test_url", enabled).apply();
    }

    public static boolean isTicAssistantUrlEnabled() {
        return prefs().getBoolean("test_tic_assistant_url", false);
    }

    public static void setTicAssistantUrlEnabled(boolean enabled) {
        prefs().edit().putBoolean("test_tic_assistant_url", enabled).apply();
    }
}
