/*
 * An immutable snapshot: current() reads the stored TTS switch once, so a later change needs a new
 * call.
 */
package mms;

/**
 * How answers are spoken: read from the stored TTS setting when asked for.
 */
public class SpeechSettings {
    public final boolean enabled;

    private SpeechSettings(boolean enabled) {
        this.enabled = enabled;
    }

    public static SpeechSettings current() {
        return new SpeechSettings(TtsSettings.isEnabled());
    }
}
