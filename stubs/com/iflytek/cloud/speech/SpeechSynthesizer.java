// Stand-in for the iFlytek speech synthesizer (not served by any registry; the synthesis engine
// runs in iFlytek's cloud). It makes no sound: it reports, on the main looper, the begin of
// speaking and, after the time the text would take (SPEAK_MS_PER_CHAR a character), its
// completion. Pausing holds that time, resuming lets the rest run, and stopping ends it without
// a completion.
package com.iflytek.cloud.speech;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

public class SpeechSynthesizer {

    public static final long SPEAK_MS_PER_CHAR = 200;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, String> parameters = new HashMap<>();
    private SynthesizerListener listener;
    private long remainingMs;
    private long resumedAt;
    private boolean paused;

    private final Runnable complete = new Runnable() {
        @Override
        public void run() {
            SynthesizerListener done = listener;
            listener = null;
            if (done != null) {
                done.onCompleted(null);
            }
        }
    };

    public static SpeechSynthesizer createSynthesizer(Context context) {
        return new SpeechSynthesizer();
    }

    public boolean setParameter(String key, String value) {
        parameters.put(key, value);
        return true;
    }

    public void startSpeaking(String text, final SynthesizerListener listener) {
        stopSpeaking();
        this.listener = listener;
        remainingMs = text.length() * SPEAK_MS_PER_CHAR;
        paused = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (SpeechSynthesizer.this.listener == listener) {
                    listener.onSpeakBegin();
                }
            }
        });
        resumedAt = SystemClock.uptimeMillis();
        handler.postDelayed(complete, remainingMs);
    }

    public void pauseSpeaking() {
        if (listener == null || paused) {
            return;
        }
        paused = true;
        handler.removeCallbacks(complete);
        remainingMs = Math.max(0, remainingMs - (SystemClock.uptimeMillis() - resumedAt));
        listener.onSpeakPaused();
    }

    public void resumeSpeaking() {
        if (listener == null || !paused) {
            return;
        }
        paused = false;
        resumedAt = SystemClock.uptimeMillis();
        listener.onSpeakResumed();
        handler.postDelayed(complete, remainingMs);
    }

    public void stopSpeaking() {
        handler.removeCallbacksAndMessages(null);
        listener = null;
    }

    public void destroy() {
        stopSpeaking();
    }
}
