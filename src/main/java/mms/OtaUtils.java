/*
 * Returns the OtaSession id, so all tracking in one process shares one value.
 */
package mms;

/** Analytics value of the firmware update screens. */
public class OtaUtils {
    public static long getTrackingValue() {
        return OtaSession.currentId();
    }
}
