/*
 * Keeps a single message id in the "voice_hints" preferences: markHandled replaces any earlier id,
 * and currentMessageId returns the last one, or null when none was ever stored.
 */
package mms;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers the answer message whose feedback the user already gave, so its feedback hints are not
 * offered again.
 */
public class HintStore {
    private static final String PREFS = "voice_hints";
    private static final String KEY_HANDLED = "handled_message_id";

    private static SharedPreferences prefs() {
        return AppContextProvider.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void markHandled(String messageId) {
        // apply writes to disk in the background, but the in-memory value changes at once, so an
        // immediate read sees the new id.
        prefs().edit().putString(KEY_HANDLED, messageId).apply();
    }

    public static String currentMessageId() {
        return prefs().getString(KEY_HANDLED, null);
    }
}
