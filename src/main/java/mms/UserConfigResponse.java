/*
 * Holds the answer's status text and the account's UserSettings as deserialized.
 */
package mms;

/** The server's answer with the account's voice settings. */
public class UserConfigResponse {
    public String status;
    public UserSettings settings;
}
