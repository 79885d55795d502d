package com.torsazo.assistant.account.data;

import android.content.Context;

import mms.SessionInfo;

/**
 * The signed-in account: its ids and signing out. The account itself is kept by
 * {@link SessionInfo}.
 */
public class AccountManager {

    /** Told once the account is signed out. */
    public interface LogoutCallback {
        void onLoggedOut();
    }

    public static String getWwid() {
        return SessionInfo.getWwid();
    }

    public static String getSessionId() {
        return SessionInfo.getSessionId();
    }

    /** Signs out and forgets the account; the callback may be null. */
    public static void logout(Context context, LogoutCallback callback) {
        SessionInfo.logout();
        if (callback != null) {
            callback.onLoggedOut();
        }
    }

    public static void b(Context context, LogoutCallback callback) {
        logout(context, callback);
    }
}
