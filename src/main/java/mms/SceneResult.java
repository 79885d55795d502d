/*
 * Wraps one scene server reply: callers check isSuccess, then read getData or show
 * getErrorMessage.
 */
package mms;

/**
 * The IoT scene server's reply: status "success" or an error with its message, and the scenes it
 * offers when asked for them.
 */
public class SceneResult {
    public String status;
    public String errorMsg;
    public SceneListResponse data;

    public boolean isSuccess() {
        // Exact, case-sensitive match; a null or missing status counts as failure.
        return "success".equals(status);
    }

    public String getErrorMessage() {
        return errorMsg;
    }

    public SceneListResponse getData() {
        return data;
    }
}
