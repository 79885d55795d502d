/*
 * Eager singleton whose getAnalytics hands out the shared Analytics instance on every call.
 */
package mms;

/** The earbud module's entry to its shared services. */
public class TicpodModule {
    private static final TicpodModule INSTANCE = new TicpodModule();

    public static TicpodModule getInstance() {
        return INSTANCE;
    }

    public Analytics getAnalytics() {
        return Analytics.getInstance();
    }
}
