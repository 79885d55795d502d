/*
 * A single shared speaker that creates its TextToSpeech engine lazily on the first request and
 * holds the text until the engine reports ready. speak and onInit are synchronized, so the handoff
 * of pendingText between them stays consistent.
 */
package mms;

import android.speech.tts.TextToSpeech;

/**
 * Speaks answer texts through the platform's text-to-speech engine, when the settings allow it.
 */
public class SpeechPlayer {
    private static final SpeechPlayer INSTANCE = new SpeechPlayer();

    private TextToSpeech tts;
    private boolean ready;
    private String pendingText;

    public static SpeechPlayer getInstance() {
        return INSTANCE;
    }

    public synchronized void speak(String text, SpeechSettings settings) {
        if (!settings.enabled || text == null || text.isEmpty()) {
            return;
        }
        if (tts == null) {
            // Text asked for while the engine starts replaces any earlier pending text, so only
            // the latest is spoken once the engine is ready.
            pendingText = text;
            tts = new TextToSpeech(AppContextProvider.getContext(), status -> onInit(status));
            return;
        }
        if (!ready) {
            pendingText = text;
            return;
        }
        // QUEUE_FLUSH cuts off whatever is still being spoken.
        tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, "answer");
    }

    private synchronized void onInit(int status) {
        ready = status == TextToSpeech.SUCCESS;
        if (ready && tts != null && pendingText != null) {
            tts.speak(pendingText, TextToSpeech.QUEUE_FLUSH, null, "answer");
        }
        pendingText = null;
    }
}
