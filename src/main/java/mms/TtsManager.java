/*
 * Writes the spoken-answer flag into the same store that TtsSettings reads; the single instance
 * holds no state.
 */
package mms;

/**
 * Switches spoken answers on or off for the voice sessions that follow (the setting read through
 * {@link TtsSettings#isEnabled()}).
 */
public final class TtsManager {

    private static final TtsManager INSTANCE = new TtsManager();

    private TtsManager() {
    }

    public static TtsManager getInstance() {
        return INSTANCE;
    }

    public void setEnabled(boolean enabled) {
        // apply() updates the in-memory preferences at once and writes to disk later, so
        // TtsSettings.isEnabled sees the new value immediately.
        TtsSettings.prefs().edit().putBoolean(TtsSettings.KEY_TTS_ENABLED, enabled).apply();
    }

    public void setTtsEnabled(boolean enabled) {
        setEnabled(enabled);
    }
}
