/*
 * A singleton that records each named event as a simple "stats" event keyed by the name; logEvent
 * and onEvent do the same thing.
 */
package mms;

/**
 * Counts simple named events (page-less clicks) through the {@link Tracker}.
 */
public final class StatsTracker {

    private static final StatsTracker INSTANCE = new StatsTracker();

    private StatsTracker() {
    }

    public static StatsTracker getInstance() {
        return INSTANCE;
    }

    public void onEvent(String event) {
        Tracker.getInstance().event("stats").simple().key(event).track();
    }

    public void logEvent(String event) {
        onEvent(event);
    }
}
