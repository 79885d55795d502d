/*
 * Deserialized answer whose result counters are ints, so they read as 0 when the answer leaves
 * them out.
 */
package mms;

/**
 * The server's answer about the account's T-coins: status "success" or an error, and the coins and
 * check-in streak in {@link #result}.
 */
public class UserInfoResponse {
    public String status;
    public TcoinInfo result;

    /** The account's T-coins and how many days in a row it checked in. */
    public static class TcoinInfo {
        public int totalTBs;
        public int continuousSignInDays;
    }
}
