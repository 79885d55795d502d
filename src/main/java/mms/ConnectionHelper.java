/*
 * Pings the speaker on a new background thread on each call and only logs whether it answered.
 * notifyConnected does nothing more than call testConnection.
 */
package mms;

/**
 * The link to a speaker's set-up hotspot: once joined, the speaker is asked whether it answers.
 */
public final class ConnectionHelper {
    private ConnectionHelper() {
    }

    public static void notifyConnected() {
        testConnection();
    }

    public static void testConnection() {
        new Thread(() -> Logger.d("ConnectionHelper", "speaker answers: " + DeviceBindingApi.ping()))
                .start();
    }
}
