/*
 * Returns a fixed client name string; there is no state.
 */
package mms;

/** The name the app gives itself to the card server. */
public final class ClientInfo {
    private ClientInfo() {
    }

    public static String get() {
        return "vpa_android";
    }
}
