/*
 * Reply fields are read from the server's answer; toString prints only status and errorMsg, for
 * logging.
 */
package mms;

/** The server's answer to a push settings upload, and {@link Item}, one push setting. */
public class PushSetting {
    public String status;
    public String errorMsg;

    /** One kind of push ("total" for all pushes, "weather") and whether it is on. */
    public static class Item {
        public String type;
        public boolean enabled;
    }

    @Override
    public String toString() {
        return "PushSetting{status=" + status + ", errorMsg=" + errorMsg + "}";
    }
}
