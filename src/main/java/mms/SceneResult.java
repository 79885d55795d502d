package mms;

/** The IoT scene server's reply: status "success" or an error with its message. */
public class SceneResult {
    public String status;
    public String errorMsg;

    public boolean isSuccess() {
        return "success".equals(status);
    }

    public String getErrorMessage() {
        return errorMsg;
    }
}
