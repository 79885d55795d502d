/*
 * Drives speech input end to end. A ShadowAudioRecord source feeds synthetic samples, and a tap on
 * the speak button starts a session. The main looper then runs in 100 ms steps, with short real
 * sleeps so background threads can work, until the app reacts. The first test follows a session
 * through to the answer screen; the second cancels a session during loud input and checks the next
 * session keeps its own prompt text. The audio source is static, so tearDown clears it before
 * stopping the system and server.
 */
package com.torsazo.wenwen.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.torsazo.baiding.ui.LandingActivity;
import com.torsazo.wenwen.R;
import com.torsazo.wenwen.core.manager.SystemManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;

import java.util.concurrent.TimeUnit;

import server.wenwen.WenwenServer;

/**
 * Speaking through the home screen's speak button: the speech ends when the speaker falls silent,
 * the voice cloud hears it and the answer screen shows the heard query's answer.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceInputTest {
    private WenwenServer server;

    @After
    public void tearDown() {
        ShadowAudioRecord.clearSource();
        SystemManager.stopSystem();
        server.stop();
    }

    @Test
    public void speakingThenSilenceShowsTheAnswerToWhatWasHeard() throws Exception {
        AnswerScreen screen = new AnswerScreen();
        server = screen.server;
        // The server reports this text as what was heard, and the next line gives that same query
        // its card.
        server.setHeard("今天天气");
        server.answer("今天天气", "{\"header\":{\"type\":\"tip_one\",\"schema\":\"scrollview\"},\"body\":[{\"title\":\"Sunny today\"}]}");
        // Held in an array so the anonymous source can advance it; each read is one frame.
        final int[] frame = {0};
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                int n = frame[0]++;
                // Frames 0 to 9 are silent. Frames 10 to 59 are a ±8000 square wave with a period
                // of 20 samples (10 high, 10 low). From frame 60 on it is silent again, which is
                // the silence that ends the speech.
                boolean speech = n >= 10 && n < 60;
                for (int i = 0; i < size; i++) data[offset + i] = (short) (speech ? ((i % 20) < 10 ? 8000 : -8000) : 0);
                return size;
            }
        });
        Robolectric.buildActivity(LandingActivity.class).setup();
        NewHomeActivity home = Robolectric.buildActivity(NewHomeActivity.class).setup().get();
        View speak = home.findViewById(R.id.speech_button);
        long now = SystemClock.uptimeMillis();
        // Down, then up 50 ms later at the same point, makes one tap.
        speak.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        speak.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        Intent answer = null;
        long end = System.currentTimeMillis() + 20000;
        while (answer == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
            answer = shadowOf(home).getNextStartedActivity();
            // Intents without a "response" extra are skipped, so only the answer screen's launch
            // ends the wait.
            if (answer != null && !answer.hasExtra("response")) answer = null;
        }
        assertNotNull("the answer screen opens", answer);
        assertEquals(1, server.posted("/speech/onebox").size());
        // Set on the helper so await and texts read this activity; nothing else opened it.
        screen.activity = Robolectric.buildActivity(HomeActivity.class, answer).setup().get();
        screen.await();
        assertTrue(screen.texts().toString(), screen.texts().contains("Sunny today"));
    }

    @Test
    public void cancellingLoudSpeechLeavesTheNextSessionsTextAlone() throws Exception {
        // Only the server is kept; the AnswerScreen is built just to start it.
        server = new AnswerScreen().server;
        final boolean[] loud = {true};
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                // A loud square wave while loud[0] is true, silence after that. The 10 ms sleep
                // paces the reads like a real recorder.
                for (int i = 0; i < size; i++) data[offset + i] = (short) (loud[0] ? ((i % 20) < 10 ? 8000 : -8000) : 0);
                try { Thread.sleep(10); } catch (InterruptedException e) { }
                return size;
            }
        });
        Robolectric.buildActivity(LandingActivity.class).setup();
        NewHomeActivity home = Robolectric.buildActivity(NewHomeActivity.class).setup().get();
        View speak = home.findViewById(R.id.speech_button);
        TextView query = (TextView) home.findViewById(R.id.query_textview);
        for (int session = 0; session < 2; session++) {
            long now = SystemClock.uptimeMillis();
            speak.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
            speak.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
            // Every session gets at least 10 steps, 1 s of looper time. The first session keeps
            // going, up to 100 steps, until the query text starts with the analysing string.
            for (int i = 0; i < 10 || (session == 0 && i < 100 && !query.getText().toString().startsWith(home.getString(R.string.analysing))); i++) {
                shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
                Thread.sleep(20);
            }
            if (session == 0) {
                // Cancels while the input is still loud, then switches to silence so the second
                // session hears nothing.
                home.findViewById(R.id.cancel_imagebutton).performClick();
                loud[0] = false;
                // Waits up to 100 steps until the speak view is gone and the button is enabled
                // again, so the second tap starts a new session.
                for (int i = 0; i < 100 && (home.getHomeSpeechShowComponent().isSpeakViewShowing() || !speak.isEnabled()); i++) {
                    shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
                    Thread.sleep(20);
                }
            }
        }
        // The second session's prompt must still read start_speech; nothing from the cancelled
        // session may overwrite it.
        assertEquals(home.getString(R.string.start_speech), query.getText().toString());
    }
}
