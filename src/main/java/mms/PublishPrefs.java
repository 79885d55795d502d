/*
 * Static access to one private preferences file that stores the editor's draft JSON and a flag for
 * whether its guide was shown; each call looks the file up again through the app context.
 */
package mms;

import android.content.Context;
import android.content.SharedPreferences;

/** What the post editor keeps: the draft (as JSON) and whether its guide was shown. */
public final class PublishPrefs {

    static final String NAME = "community_publish";

    private PublishPrefs() {
    }

    private static SharedPreferences prefs() {
        return AppContextProvider.get().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void saveDraft(String json) {
        prefs().edit().putString("draft", json).apply();
    }

    /**
     * Returns an empty string when no draft was saved.
     */
    public static String getDraft() {
        return prefs().getString("draft", "");
    }

    public static boolean isGuideShown() {
        return prefs().getBoolean("guide_shown", false);
    }

    public static void setGuideShown(boolean shown) {
        prefs().edit().putBoolean("guide_shown", shown).apply();
    }
}
