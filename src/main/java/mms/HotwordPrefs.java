/*
 * Reads and writes the hotword and its on/off flag in TtsSettings' preferences; the flag reads
 * true until something stores false.
 */
package mms;

/**
 * The stored hotword and whether it is on (the store of {@link TtsSettings}).
 */
public final class HotwordPrefs {

    private HotwordPrefs() {
    }

    public static boolean isHotwordEnabled() {
        return TtsSettings.prefs().getBoolean(TtsSettings.KEY_HOTWORD_ENABLED, true);
    }

    public static void toggleHotwordEnabled() {
        // Reads the current flag, then writes its opposite, so two calls restore the original
        // value.
        TtsSettings.prefs().edit()
                .putBoolean(TtsSettings.KEY_HOTWORD_ENABLED, !isHotwordEnabled()).apply();
    }

    public static void setHotword(String hotword) {
        TtsSettings.prefs().edit().putString(TtsSettings.KEY_HOTWORD, hotword).apply();
    }

    /** Stores the hotword and turns it on. */
    public static void save(String hotword) {
        // Both keys go in one edit, so they are applied together.
        TtsSettings.prefs().edit().putString(TtsSettings.KEY_HOTWORD, hotword)
                .putBoolean(TtsSettings.KEY_HOTWORD_ENABLED, true).apply();
    }
}
