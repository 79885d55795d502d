/*
 * Holds headUrl, nickName and phoneNumber as plain public fields, with no validation.
 */
package mms;

/** The signed-in user as the profile screens show it (see {@link SessionInfo#getUserInfo()}). */
public class UserInfo {
    public String headUrl;
    public String nickName;
    public String phoneNumber;
}
