/*
 * Forwards both ids to the static getters of SessionInfo, with no state of its own.
 */
package mms;

/** The signed-in account's ids, as the card screens ask for them (see {@link SessionInfo}). */
public final class AccountManager {
    /**
     * Private, so no instance exists and callers use only the static getters.
     */
    private AccountManager() {
    }

    public static String getWwid() {
        return SessionInfo.getWwid();
    }

    public static String getSessionId() {
        return SessionInfo.getSessionId();
    }
}
