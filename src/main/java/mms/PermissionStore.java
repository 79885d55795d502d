/*
 * Reads and writes permission and push flags in one private SharedPreferences file, which is
 * opened again through the app context on every call. Setters write with apply(), so later reads
 * see the new value at once while the disk write happens in the background. Until a setter stores
 * a value, the getters supply defaults: the permission screen counts as not confirmed, the scene
 * list as loading for the first time, and both push switches as on. The account id alone comes
 * from SessionInfo, not from this file.
 */
package mms;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stored flags about permissions and pushes: whether the permission screen was confirmed,
 * whether the scene list loads for the first time, the token forked for binding a speaker, and the
 * two push switches (smart pushes and weather pushes; both on by default).
 */
public final class PermissionStore {

    /**
     * Renaming the file or a key makes earlier stored values unreachable, so the getters fall back
     * to their defaults.
     */
    static final String NAME = "permission_store";
    static final String KEY_PERMISSION_CONFIRMED = "permission_confirmed";
    static final String KEY_FIRST_SCENE_LOAD = "first_scene_load";
    static final String KEY_FORK_TOKEN = "fork_token";
    static final String KEY_INTELLIGENT_PUSH = "intelligent_push";
    static final String KEY_WEATHER_PUSH = "weather_push";

    private PermissionStore() {
    }

    private static SharedPreferences prefs() {
        return AppContextProvider.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void setPermissionConfirmed(boolean confirmed) {
        prefs().edit().putBoolean(KEY_PERMISSION_CONFIRMED, confirmed).apply();
    }

    public static boolean isPermissionConfirmed() {
        return prefs().getBoolean(KEY_PERMISSION_CONFIRMED, false);
    }

    public static boolean isFirstSceneLoad() {
        return prefs().getBoolean(KEY_FIRST_SCENE_LOAD, true);
    }

    public static void setFirstSceneLoad(boolean first) {
        prefs().edit().putBoolean(KEY_FIRST_SCENE_LOAD, first).apply();
    }

    public static void saveForkToken(String token) {
        prefs().edit().putString(KEY_FORK_TOKEN, token).apply();
    }

    /** The signed-in account, for binding a speaker to it. */
    public static String getAccountId() {
        return SessionInfo.getAccountId();
    }

    /** Whether smart pushes are on. */
    public static boolean isIntelligentPushEnabled() {
        return prefs().getBoolean(KEY_INTELLIGENT_PUSH, true);
    }

    /** Whether weather pushes are on. */
    public static boolean isWeatherPushEnabled() {
        return prefs().getBoolean(KEY_WEATHER_PUSH, true);
    }

    /** Turns smart pushes on or off. */
    public static void setIntelligentPushEnabled(boolean enabled) {
        prefs().edit().putBoolean(KEY_INTELLIGENT_PUSH, enabled).apply();
    }

    /** Turns weather pushes on or off. */
    public static void setWeatherPushEnabled(boolean enabled) {
        prefs().edit().putBoolean(KEY_WEATHER_PUSH, enabled).apply();
    }
}
