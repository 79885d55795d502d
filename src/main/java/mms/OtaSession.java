/*
 * Gives one id per process: the wall-clock milliseconds at class load, unchanged afterwards.
 */
package mms;

/** Id of this run's firmware update session, the label of the update analytics events. */
public class OtaSession {
    private static final long ID = System.currentTimeMillis();

    public static long currentId() {
        return ID;
    }
}
