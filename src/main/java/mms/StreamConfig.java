/*
 * Keeps one flag in the private "stream" preferences, false until set, and reads or writes it
 * afresh on each call.
 */
package mms;

import android.content.Context;
import android.content.SharedPreferences;

/** The card stream's settings (preferences "stream"): whether the user's stream has been built. */
public final class StreamConfig {
    private StreamConfig() {
    }

    private static SharedPreferences prefs() {
        return AppContextProvider.get().getSharedPreferences("stream", Context.MODE_PRIVATE);
    }

    /** Whether cards were shown once, so the stream opens without the welcome page. */
    public static boolean isBuildDone() {
        return prefs().getBoolean("build_done", false);
    }

    public static void setBuildDone(boolean done) {
        // apply writes to disk in the background, but a read right after this already sees the new
        // value.
        prefs().edit().putBoolean("build_done", done).apply();
    }
}
