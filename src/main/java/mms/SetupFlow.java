/*
 * Only reset is offered, and all it does is set ScanState to 0.
 */
package mms;

/**
 * The speaker set-up flow; reset ends it, so the next set-up starts with no scan running.
 */
public final class SetupFlow {
    private SetupFlow() {
    }

    public static void reset() {
        ScanState.setState(0);
    }
}
