package mms;

/**
 * The server's answer to a token fork: the sub token for the speaker, or an error.
 */
public class ForkTokenResponse {
    public int errorCode;
    public String errorMsg;
    public String subToken;
}
