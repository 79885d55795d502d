/*
 * Keeps per-speaker values in one private preferences file, each under a key made of a prefix plus
 * the speaker id, along with two app-wide entries. Writes use apply, so they go to disk in the
 * background while later reads already see them.
 */
package mms;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * What the app keeps about each bound speaker between runs, in one preferences file: the last basic
 * info JSON it reported, its firmware version name, its stored connection state, the devices the
 * user already posted about and the selected page of the device pager.
 */
public final class DeviceStore {
    static final String PREFS = "tichome_devices";

    private DeviceStore() {
    }

    static SharedPreferences prefs() {
        // The file is looked up through the application context on every call, so callers need no
        // context of their own.
        return AppContextProvider.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void saveHomeInfo(String deviceId, String json) {
        prefs().edit().putString("home_info_" + deviceId, json).apply();
    }

    public static String getHomeInfo(String deviceId) {
        // Null when nothing was saved, unlike the version name, which defaults to the empty
        // string.
        return prefs().getString("home_info_" + deviceId, null);
    }

    public static void saveVersionName(String deviceId, String versionName) {
        prefs().edit().putString("version_" + deviceId, versionName).apply();
    }

    public static String getVersionName(String deviceId) {
        return prefs().getString("version_" + deviceId, "");
    }

    public static int getDeviceState(String deviceId, int defaultState) {
        return prefs().getInt("state_" + deviceId, defaultState);
    }

    public static void saveDeviceState(String deviceId, int state) {
        prefs().edit().putInt("state_" + deviceId, state).apply();
    }

    public static int getSelectedPosition() {
        return prefs().getInt("selected_position", 0);
    }

    public static void saveSelectedPosition(int position) {
        prefs().edit().putInt("selected_position", position).apply();
    }

    public static void markForumPublished(String deviceId) {
        // Copies the stored set before adding, because a set returned by getStringSet must not be
        // modified. Adding an id twice leaves one entry.
        Set<String> ids = new HashSet<>(getForumPublishedDevices());
        ids.add(deviceId);
        prefs().edit().putStringSet("forum_published", ids).apply();
    }

    public static Set<String> getForumPublishedDevices() {
        // A new empty set when nothing was stored.
        return prefs().getStringSet("forum_published", new HashSet<String>());
    }

    /**
     * Forgets everything stored for one device (after it was unbound).
     */
    static void clear(String deviceId) {
        // Leaves the forum entry, the "baby_info_" entry written by DevicePrefs and the selected
        // position untouched.
        prefs().edit().remove("home_info_" + deviceId).remove("version_" + deviceId)
                .remove("state_" + deviceId).apply();
    }
}
