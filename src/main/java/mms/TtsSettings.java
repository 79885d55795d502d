/*
 * Reads and writes the voice settings in one private SharedPreferences file named by NAME, and
 * each getter falls back to its default when its key was never written. Callers without a Context
 * go through prefs(), which takes the app context from AppContextProvider.
 */
package mms;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The stored voice settings: whether answers are spoken, the voice effect and speaker, the
 * hotword and whether it is on. {@link HotwordPrefs} works on the same store.
 */
public final class TtsSettings {

    static final String NAME = "voice_settings";
    static final String KEY_TTS_ENABLED = "tts_enabled";
    static final String KEY_TTS_EFFECT = "tts_effect";
    static final String KEY_TTS_PARAM = "mandarin_speaker";
    static final String KEY_TTS_VERBOSE = "tts_verbose";
    static final String KEY_HOTWORD = "hotword";
    static final String KEY_HOTWORD_ENABLED = "hotword_enabled";
    static final String DEFAULT_TTS_EFFECT = "normal";
    static final String DEFAULT_HOTWORD = "hixiaowen";

    private TtsSettings() {
    }

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    static SharedPreferences prefs() {
        return prefs(AppContextProvider.getContext());
    }

    public static boolean isEnabled() {
        // Spoken answers stay on until something stores false.
        return prefs().getBoolean(KEY_TTS_ENABLED, true);
    }

    /** Turns spoken answers on or off, and returns the new state. */
    public static boolean toggle() {
        // Example: on a fresh install isEnabled is true, so false is stored and returned; the next
        // call stores and returns true.
        boolean enabled = !isEnabled();
        prefs().edit().putBoolean(KEY_TTS_ENABLED, enabled).apply();
        return enabled;
    }

    /** Whether long answers (e.g. every number of a contact) are read out in full. */
    public static boolean isVerbose(Context context) {
        return prefs(context).getBoolean(KEY_TTS_VERBOSE, false);
    }

    public static String getTtsEffect() {
        return prefs().getString(KEY_TTS_EFFECT, DEFAULT_TTS_EFFECT);
    }

    /** The speaker that goes with the effect. */
    public static String getTtsParamValue() {
        // Returns the empty string when no speaker has been stored.
        return prefs().getString(KEY_TTS_PARAM, "");
    }

    public static String getHotword() {
        // Falls back to DEFAULT_HOTWORD when no hotword has been stored.
        return prefs().getString(KEY_HOTWORD, DEFAULT_HOTWORD);
    }
}
