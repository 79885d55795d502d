/*
 * Static checks on whether a firmware update may start; both read the shared ConnectionManager's
 * connection state at the moment of the call.
 */
package mms;

/** Whether a firmware update can start: the earbuds must be connected. */
public class OtaHelper extends FirmwareUtils {
    public static boolean canStartOta() {
        return ConnectionManager.getInstance().isConnected();
    }

    /** Asked again after the user was told to connect the earbuds. */
    public static boolean recheckCanStartOta() {
        return canStartOta();
    }
}
