package mms;

/**
 * The signed-in account under the name most screens read it by: the same values as {@link
 * SessionInfo}; a() is the account's wwid.
 */
public class AccountSession extends SessionInfo {
    private AccountSession() {
    }

    public static String a() {
        return getWwid();
    }
}
