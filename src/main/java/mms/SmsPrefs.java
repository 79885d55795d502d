/*
 * Stores two voice-SMS values in the private preferences file "voice_sms", fetched afresh through
 * the app context on each call. Writes use apply, so they reach disk in the background.
 */
package mms;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The time of the newest message the voice assistant showed, and whether the user has read it.
 */
public class SmsPrefs {
    private static final String PREFS = "voice_sms";

    private static SharedPreferences prefs() {
        return AppContextProvider.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static long getLatestTimestamp() {
        // Returns 0 when nothing was ever stored.
        return prefs().getLong("latest_timestamp", 0L);
    }

    public static void setLatestTimestamp(long time) {
        prefs().edit().putLong("latest_timestamp", time).apply();
    }

    public static void setRead(boolean read) {
        prefs().edit().putBoolean("read", read).apply();
    }
}
