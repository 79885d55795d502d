/*
 * Keeps first-run facts. The guide flag lives in the SharedPreferences file app_state, while the
 * permission answer comes from PermissionStore.
 */
package mms;

import android.content.Context;

/**
 * What the app remembers about its first runs: whether the guide was shown, and whether the user
 * went through the permission screen.
 */
public final class AppState {
    static final String NAME = "app_state";
    static final String KEY_GUIDE_SHOWN = "guide_shown";

    private AppState() {
    }

    /** Whether the first-run guide was shown. */
    public static boolean isGuideShown() {
        // Defaults to false, so a fresh install reports the guide as not shown.
        return AppContextProvider.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE)
                .getBoolean(KEY_GUIDE_SHOWN, false);
    }

    public static void markGuideShown() {
        // Only ever writes true; nothing here clears the flag.
        AppContextProvider.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE).edit()
                .putBoolean(KEY_GUIDE_SHOWN, true).apply();
    }

    /** Whether the permission screen was confirmed. */
    public static boolean hasPermissions() {
        // Nothing is stored in app_state for this; each call asks PermissionStore.
        return PermissionStore.isPermissionConfirmed();
    }
}
