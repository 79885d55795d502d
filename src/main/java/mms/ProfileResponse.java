/*
 * Plain holder filled from the server reply: a status string and the profile.
 */
package mms;

/** The server's answer with the account's profile. */
public class ProfileResponse {
    public String status;
    public UserInfo result;
}
