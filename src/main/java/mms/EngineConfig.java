/*
 * Process-wide flag that stays false until setDebugLogEnabled is called.
 */
package mms;

/** Debug switch of the speech engine's own logging. */
public final class EngineConfig {
    private static boolean debugLogEnabled;

    private EngineConfig() {
    }

    public static boolean isDebugLogEnabled() {
        return debugLogEnabled;
    }

    public static void setDebugLogEnabled(boolean enabled) {
        debugLogEnabled = enabled;
    }
}
