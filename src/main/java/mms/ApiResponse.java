/*
 * Plain fields filled from a reply; nothing checks them.
 */
package mms;

/**
 * The server's plain answer to a change: its error code (0 is success) and message.
 */
public class ApiResponse {
    public int errorCode;
    public String errorMsg;
}
