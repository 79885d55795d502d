package mms;

/** The stream card of the daily check-in: whether today is checked in, the days in a row, its page. */
public class SignInCard extends Card {
    @cns(a = "sign_in_status")
    public boolean signInStatus;
    @cns(a = "con_days")
    public int conDays;
    @cns(a = "link_url")
    public String linkUrl;
}
