/*
 * Holds the account's session id and picture address, as plain fields.
 */
package mms;

/** The signed-in account as the account screens read it: its session and picture. */
public class AccountInfo {
    public String sessionId;
    public String headUrl;
}
