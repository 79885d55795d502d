/*
 * Has no members of its own, so callers use the static members inherited from SessionInfo.
 */
package mms;

/**
 * The signed-in account under the name most screens read it by: the same values as {@link
 * SessionInfo}.
 */
public class AccountSession extends SessionInfo {
    /**
     * Private, so the class is never instantiated.
     */
    private AccountSession() {
    }
}
