/*
 * Stand-in for the speech engine (recognition, wake word and speech synthesis of the voice
 * cloud), which is not rebuilt: it keeps its listeners and parameters, and a recognition it is
 * asked to start ends at once with an EngineError NO_ENGINE to every speech listener.
 */
package mms;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class SpeechEngine {
    private static final SpeechEngine INSTANCE = new SpeechEngine();

    private final List<SpeechListener> speechListeners = new CopyOnWriteArrayList<>();
    private final List<HotwordListener> hotwordListeners = new CopyOnWriteArrayList<>();
    private final Map<String, String> params = new HashMap<>();

    private SpeechEngine() {
    }

    public static SpeechEngine getInstance() {
        return INSTANCE;
    }

    public void addSpeechListener(SpeechListener listener) {
        if (!speechListeners.contains(listener)) {
            speechListeners.add(listener);
        }
    }

    public void removeSpeechListener(SpeechListener listener) {
        speechListeners.remove(listener);
    }

    public void addHotwordListener(HotwordListener listener) {
        if (!hotwordListeners.contains(listener)) {
            hotwordListeners.add(listener);
        }
    }

    public void removeHotwordListener(HotwordListener listener) {
        hotwordListeners.remove(listener);
    }

    public void setParam(String name, String value) {
        params.put(name, value);
    }

    public void startRecognition() {
        EngineError error = new EngineError(EngineError.NO_ENGINE, "no speech engine");
        for (SpeechListener listener : speechListeners) {
            listener.onError(error);
        }
    }
}
