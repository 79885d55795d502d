package mms;

import android.speech.tts.TextToSpeech;

/**
 * Speaks answer texts through the platform's text-to-speech engine, when the settings allow it.
 */
public class SpeechPlayer {
    private static final SpeechPlayer INSTANCE = new SpeechPlayer();

    private TextToSpeech tts;

    public static SpeechPlayer getInstance() {
        return INSTANCE;
    }

    public synchronized void speak(String text, SpeechSettings settings) {
        if (!settings.enabled || text == null || text.isEmpty()) {
            return;
        }
        if (tts == null) {
            tts = new TextToSpeech(AppContextProvider.getContext(), status -> { });
        }
        tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, "answer");
    }
}
