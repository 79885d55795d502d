/*
 * Reads and writes a few app flags in the SharedPreferences file named app, fetching that file
 * anew on each call.
 */
package mms;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's own settings (preferences "app"): guides shown once; the last known place. */
public final class AppPreferences {
    private AppPreferences() {
    }

    private static SharedPreferences prefs() {
        return AppContextProvider.get().getSharedPreferences("app", Context.MODE_PRIVATE);
    }

    /** Whether the guide to the favourite button is still to be shown (once). */
    public static boolean shouldShowCollectGuide() {
        // Defaults to true, so the guide shows until false is stored.
        return prefs().getBoolean("show_collect_guide", true);
    }

    public static void setShowCollectGuide(boolean show) {
        // apply changes the in-memory value at once and writes to disk in the background.
        prefs().edit().putBoolean("show_collect_guide", show).apply();
    }

    /** The last known place as JSON (a CurrentLocation), or null (see {@link AppPrefs}). */
    public static String getLocationJson() {
        // Reads from AppPrefs's file, not from the app file used above.
        return AppPrefs.getLocationJson();
    }
}
