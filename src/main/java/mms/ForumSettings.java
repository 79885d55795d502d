package mms;

import android.content.Context;

/** The forum's debug setting (preferences "forum"): whether its test server is used. */
public final class ForumSettings {
    private ForumSettings() {
    }

    public static boolean isForumUrlEnabled() {
        return AppContextProvider.get().getSharedPreferences("forum", Context.MODE_PRIVATE)
                .getBoolean("test_url", false);
    }

    public static void setForumUrlEnabled(boolean enabled) {
        AppContextProvider.get().getSharedPreferences("forum", Context.MODE_PRIVATE).edit()
                .putBoolean("test_url", enabled).apply();
    }
}
