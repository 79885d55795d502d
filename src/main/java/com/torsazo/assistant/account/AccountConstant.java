/*
 * Holds the Sex enum and reads the signed-in user's id from SessionInfo.
 */
package com.torsazo.assistant.account;

import mms.SessionInfo;

/**
 * Account values: the user's sex as stored (its ordinal) and the signed-in user's id.
 */
public final class AccountConstant {
    private AccountConstant() {
    }

    /**
     * Reordering these constants would change what stored ordinals mean.
     */
    public enum Sex {
        MALE,
        FEMALE
    }

    public static String getUserId() {
        return SessionInfo.getUserId();
    }
}
