/*
 * Holds the cloud's reply with the scene list; isSuccess compares the string code to "0", so a
 * null code counts as a failure.
 */
package mms;

/** The smart-home cloud's reply with the user's scenes: code "0" on success. */
public class ScenariosResult {
    public String code;
    public String message;
    public ScenariosResponse data;

    public boolean isSuccess() {
        return "0".equals(code);
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public ScenariosResponse getData() {
        return data;
    }
}
