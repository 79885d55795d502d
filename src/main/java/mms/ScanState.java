/*
 * Keeps one scan state number for the whole process; volatile makes each write visible at once to
 * readers on other threads.
 */
package mms;

/**
 * Process-wide state of the device scan of the pairing flow: 0 is idle.
 */
public final class ScanState {
    private static volatile int state;

    private ScanState() {
    }

    public static void setState(int newState) {
        state = newState;
    }

    public static int getState() {
        return state;
    }
}
