/*
 * Eager singleton holding one AppEnvironment, created with it and returned unchanged by every
 * getEnvironment call.
 */
package mms;

/** The app's environment for the code that asks for it. */
public final class AppComponent {
    private static final AppComponent INSTANCE = new AppComponent();
    private final AppEnvironment environment = new AppEnvironment();

    public static AppComponent getInstance() {
        return INSTANCE;
    }

    public AppEnvironment getEnvironment() {
        return environment;
    }
}
