/*
 * Reads the user id from SessionInfo and signs out in three steps: clear the session, send a local
 * broadcast, then open an optional screen.
 */
package mms;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

/** The signed-in user's id, and signing out. */
public final class AccountUtils {
    /** Sent in the app when the account signs out; screens showing the account close on it. */
    public static final String ACTION_LOGOUT = "action.LOGOUT";

    private AccountUtils() {
    }

    public static String getUserId() {
        return SessionInfo.getUserId();
    }

    /** Signs the account out, tells the app's screens, and opens next if one is given. */
    public static void logout(Context context, Intent next) {
        // The session is cleared before the broadcast, so receivers that close on ACTION_LOGOUT
        // already find the account signed out. The broadcast is local, so only receivers in this
        // process get it.
        SessionInfo.logout();
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(ACTION_LOGOUT));
        if (next != null) {
            context.startActivity(next);
        }
    }
}
