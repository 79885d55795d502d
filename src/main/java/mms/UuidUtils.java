/*
 * Forwards to IdUtils.generateUuid and returns its string unchanged.
 */
package mms;

/** New ids for alarms made on the phone (see {@link IdUtils}). */
public final class UuidUtils {

    private UuidUtils() {
    }

    public static String generate() {
        return IdUtils.generateUuid();
    }
}
