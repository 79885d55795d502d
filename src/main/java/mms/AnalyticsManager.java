/*
 * Eagerly created singleton whose getTracker hands back Analytics' own shared instance on every
 * call.
 */
package mms;

/** Entry to the earbud pages' analytics; its tracker is {@link Analytics}. */
public class AnalyticsManager {
    private static final AnalyticsManager INSTANCE = new AnalyticsManager();

    public static AnalyticsManager getInstance() {
        return INSTANCE;
    }

    public Analytics getTracker() {
        return Analytics.getInstance();
    }
}
