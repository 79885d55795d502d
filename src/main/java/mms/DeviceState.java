/*
 * Answers from the shared ConnectionManager instance at each call.
 */
package mms;

/** Whether the earbuds are connected now. */
public class DeviceState {
    public static boolean isConnected() {
        return ConnectionManager.getInstance().isConnected();
    }
}
