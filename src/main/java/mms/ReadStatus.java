/*
 * Stores one true flag per user and article in a private preferences file; the key joins the user
 * id and the article id with a slash.
 */
package mms;

import android.content.Context;
import android.content.SharedPreferences;

/** Which articles a user has read (preferences "read_status", one key per user and article). */
public final class ReadStatus {
    private ReadStatus() {
    }

    private static SharedPreferences prefs() {
        return AppContextProvider.get().getSharedPreferences("read_status", Context.MODE_PRIVATE);
    }

    public static boolean isRead(String articleId, String wwid) {
        // Unknown pairs read as unread.
        return prefs().getBoolean(wwid + "/" + articleId, false);
    }

    public static void markRead(String articleId, String wwid) {
        prefs().edit().putBoolean(wwid + "/" + articleId, true).apply();
    }
}
