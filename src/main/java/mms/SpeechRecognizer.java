/*
 * Wraps the platform recognizer as a singleton with a listener list. start tears down any earlier
 * session, checks that recognition exists, builds a fresh platform recognizer wired to a
 * Forwarder, and starts listening with the cue and silence settings read at that moment. Forwarder
 * turns each platform callback into calls on every registered listener. It always iterates over a
 * copy, so a listener can add or remove itself during a callback. A session ends in either an
 * error or a result, each followed by a stopped call.
 */
package mms;

import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's one speech recognizer, handing on to the phone's (android.speech): {@link #start}
 * listens for one utterance and tells the listeners its volume and final text. With voice
 * activity detection off it waits through long pauses; with the cue off no start sound is asked.
 */
public class SpeechRecognizer {
    private static final SpeechRecognizer INSTANCE = new SpeechRecognizer();

    /**
     * Listeners are notified in the order they were added; addListener skips duplicates so none
     * hears a callback twice.
     */
    private final List<SpeechRecognitionListener> listeners = new ArrayList<>();
    private android.speech.SpeechRecognizer recognizer;
    /**
     * Both flags are read only in start, so a change applies to the next session.
     */
    private boolean cueEnabled = true;
    private boolean vadEnabled = true;

    public static SpeechRecognizer getInstance() {
        return INSTANCE;
    }

    public void addListener(SpeechRecognitionListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(SpeechRecognitionListener listener) {
        listeners.remove(listener);
    }

    public void setCueEnabled(boolean enabled) {
        cueEnabled = enabled;
    }

    public void setVadEnabled(boolean enabled) {
        vadEnabled = enabled;
    }

    /** Starts listening; an error is told when the phone has no recognizer. */
    public void start() {
        // Cancels and destroys any running session first, so only one platform recognizer exists
        // at a time.
        stop();
        if (!android.speech.SpeechRecognizer.isRecognitionAvailable(AppContextProvider.get())) {
            for (SpeechRecognitionListener l : new ArrayList<>(listeners)) {
                // Reported with the platform's client error code; no stopped call follows, since
                // nothing started.
                l.onSpeechError(new SpeechError(android.speech.SpeechRecognizer.ERROR_CLIENT,
                        "no speech recognizer"));
            }
            return;
        }
        recognizer = android.speech.SpeechRecognizer.createSpeechRecognizer(AppContextProvider.get());
        recognizer.setRecognitionListener(new Forwarder());
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
                .putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
                .putExtra("android.speech.extra.BEEP", cueEnabled);
        if (!vadEnabled) {
            // With detection off, up to 10000 ms (10 s) of silence is allowed before the utterance
            // counts as complete.
            intent.putExtra(RecognizerIntent.EXTRA_SPEECH_INPUT_COMPLETE_SILENCE_LENGTH_MILLIS, 10000L);
        }
        recognizer.startListening(intent);
    }

    public void stop() {
        if (recognizer != null) {
            // cancel ends listening and destroy frees the recognizer. The field is then cleared,
            // so a second stop does nothing.
            recognizer.cancel();
            recognizer.destroy();
            recognizer = null;
        }
    }

    private class Forwarder implements RecognitionListener {
        @Override
        public void onReadyForSpeech(Bundle params) {
            for (SpeechRecognitionListener l : new ArrayList<>(listeners)) {
                l.onRecognitionStarted();
            }
        }

        @Override
        public void onBeginningOfSpeech() {
            event(SpeechEvent.SPEECH_BEGIN);
        }

        @Override
        public void onRmsChanged(float rmsdB) {
            for (SpeechRecognitionListener l : new ArrayList<>(listeners)) {
                l.onVolumeChanged(rmsdB);
            }
        }

        @Override
        public void onBufferReceived(byte[] buffer) {
        }

        @Override
        public void onEndOfSpeech() {
            event(SpeechEvent.SPEECH_END);
        }

        @Override
        public void onError(int error) {
            for (SpeechRecognitionListener l : new ArrayList<>(listeners)) {
                l.onSpeechError(new SpeechError(error, "recognition failed"));
                l.onRecognitionStopped();
            }
        }

        @Override
        public void onResults(Bundle results) {
            // Takes the first, most likely candidate. A missing bundle or list gives "" yet still
            // counts as a final, successful result.
            ArrayList<String> texts = results == null ? null
                    : results.getStringArrayList(android.speech.SpeechRecognizer.RESULTS_RECOGNITION);
            String text = texts == null || texts.isEmpty() ? "" : texts.get(0);
            for (SpeechRecognitionListener l : new ArrayList<>(listeners)) {
                l.onSpeechResult(new SpeechResult(text, true));
                l.onRecognitionStopped();
            }
        }

        @Override
        public void onPartialResults(Bundle partialResults) {
        }

        @Override
        public void onEvent(int eventType, Bundle params) {
        }

        private void event(String type) {
            for (SpeechRecognitionListener l : new ArrayList<>(listeners)) {
                l.onSpeechEvent(new SpeechEvent(type));
            }
        }
    }
}
