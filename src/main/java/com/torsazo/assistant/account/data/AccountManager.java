/*
 * Hands out one eagerly made singleton whose methods read and clear the session kept by
 * SessionInfo; nothing is cached here.
 */
package com.torsazo.assistant.account.data;

import android.content.Context;

import mms.AccountInfo;
import mms.SessionInfo;

/**
 * The signed-in account: its ids and signing out. The account itself is kept by
 * {@link SessionInfo}.
 */
public class AccountManager {
    private static final AccountManager INSTANCE = new AccountManager();

    /** Told once the account is signed out. */
    public interface LogoutCallback {
        void onLoggedOut();
    }

    public static AccountManager getInstance() {
        return INSTANCE;
    }

    /** The signed-in account, or null when nobody is signed in. */
    public AccountInfo getAccountInfo() {
        if (!SessionInfo.isSignedIn()) {
            return null;
        }
        // A new object is made on every call and filled with only the session id and head URL.
        AccountInfo info = new AccountInfo();
        info.sessionId = SessionInfo.getSessionId();
        info.headUrl = SessionInfo.getHeadUrl();
        return info;
    }

    /**
     * Static, unlike getAccountInfo, so these ids are read without the instance.
     */
    public static String getWwid() {
        return SessionInfo.getWwid();
    }

    public static String getSessionId() {
        return SessionInfo.getSessionId();
    }

    /** Signs out and forgets the account; the callback may be null. */
    public static void logout(Context context, LogoutCallback callback) {
        // The callback runs right after sign-out on the caller's thread, so it sees the session
        // already gone.
        SessionInfo.logout();
        if (callback != null) {
            callback.onLoggedOut();
        }
    }
}
