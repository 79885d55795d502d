/*
 * Static front over the stored voice preferences. Every read, toggle and write delegates to
 * TtsSettings or HotwordPrefs, so the settings screen never touches those stores directly.
 */
package mms;

/**
 * The voice settings the settings screen shows and changes: spoken answers, their voice effect and
 * speaker, and the hotword (the store of {@link TtsSettings} and {@link HotwordPrefs}).
 */
public final class VoiceSettings {
    private VoiceSettings() {
    }

    public static boolean isTtsEnabled() {
        return TtsSettings.isEnabled();
    }

    public static void toggleTts() {
        TtsSettings.toggle();
    }

    public static String getTtsEffect() {
        return TtsSettings.getTtsEffect();
    }

    public static void setTtsEffect(String effect) {
        // A null effect is ignored and the stored one kept; apply writes the shared preference
        // asynchronously.
        if (effect != null) {
            TtsSettings.prefs().edit().putString(TtsSettings.KEY_TTS_EFFECT, effect).apply();
        }
    }

    public static String getMandarinSpeaker() {
        // The speaker is whatever TTS parameter value is stored.
        return TtsSettings.getTtsParamValue();
    }

    public static boolean isHotwordEnabled() {
        return HotwordPrefs.isHotwordEnabled();
    }

    public static String getHotword() {
        return TtsSettings.getHotword();
    }

    public static void setHotword(String hotword) {
        // A null hotword leaves the stored one unchanged.
        if (hotword != null) {
            HotwordPrefs.setHotword(hotword);
        }
    }
}
