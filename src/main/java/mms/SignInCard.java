/*
 * Card fields read from snake_case JSON keys through Gson; keys that are absent leave false, 0 and
 * null.
 */
package mms;

import com.google.gson.annotations.SerializedName;

/** The stream card of the daily check-in: whether today is checked in, the days in a row, its page. */
public class SignInCard extends Card {
    @SerializedName("sign_in_status")
    public boolean signInStatus;
    @SerializedName("con_days")
    public int conDays;
    @SerializedName("link_url")
    public String linkUrl;
}
