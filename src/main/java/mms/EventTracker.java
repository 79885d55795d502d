/*
 * Singleton that forwards track and onEvent calls unchanged to Tracker's instance; getInstance and
 * get return the same object.
 */
package mms;

import com.torsazo.log.Properties;

/** Events of the task and achievement screens, recorded by the app's {@link Tracker}. */
public final class EventTracker {
    private static final EventTracker INSTANCE = new EventTracker();

    public static EventTracker getInstance() {
        return INSTANCE;
    }

    public static EventTracker get() {
        return INSTANCE;
    }

    public void track(String module, String action, String page, String label,
            Properties properties) {
        Tracker.getInstance().track(module, action, page, label, properties);
    }

    public void onEvent(String module, String action, String page, String label,
            Properties properties) {
        Tracker.getInstance().onEvent(module, action, page, label, properties);
    }
}
