/*
 * Returns the user id kept in SessionInfo for the signed-in session.
 */
package mms;

import android.content.Context;

/**
 * The signed-in user's id.
 */
public final class UserAccount {
    private UserAccount() {
    }

    public static String getUserId(Context context) {
        return SessionInfo.getUserId();
    }
}
