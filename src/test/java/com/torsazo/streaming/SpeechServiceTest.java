/*
 * Runs one ONEBOX recognition through SpeechService against a WenwenServer, while
 * ShadowAudioRecord feeds it generated audio. The test expects a partial result with the text the
 * server reports hearing, a final JSON answer that holds the same text at
 * content[0].direct.header.query, and exactly one post to /speech/onebox. tearDown clears the
 * audio source and stops the server so the next test starts fresh.
 */
package com.torsazo.streaming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import server.wenwen.WenwenServer;

@RunWith(RobolectricTestRunner.class)
public class SpeechServiceTest {
    private WenwenServer server;

    @After
    public void tearDown() {
        ShadowAudioRecord.clearSource();
        if (server != null) server.stop();
    }

    @Test
    public void oneboxQueryReachesVoiceCloudAndItsAnswerComesBack() throws Exception {
        server = WenwenServer.start();
        // The text the server reports having heard; both the partial result and the final answer
        // are compared with it.
        server.setHeard("今天天气");
        final int[] frame = {0};
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                // The first 50 reads carry sound and every read after that is silence, which gives
                // the recording an end. The sound is a square wave 20 samples long: samples 0 to 9
                // are +8000 and samples 10 to 19 are -8000. Each read fills and returns the full
                // size asked for.
                boolean speech = frame[0]++ < 50;
                for (int i = 0; i < size; i++) data[offset + i] = (short) (speech ? ((i % 20) < 10 ? 8000 : -8000) : 0);
                return size;
            }
        });
        SpeechService service = Robolectric.buildService(SpeechService.class).create().get();
        String base = "http://" + server.address();
        // Both the onebox and the asr addresses point at the local server; init must return true
        // before speech can start.
        assertTrue(service.init(base + "/speech/onebox", base + "/speech/asr", "wenwen", false, true));
        final CountDownLatch done = new CountDownLatch(1);
        final AtomicReference<String> result = new AtomicReference<>();
        final AtomicReference<String> heard = new AtomicReference<>();
        // A result, an error or a cancel each count the latch down, so any of them ends the wait.
        // An error is recorded as "error " plus the code, so it fails the checks below instead of
        // hanging the test.
        service.startSpeech(SpeechService.DeviceType.PHONE, SpeechService.RecognizerType.ONEBOX, new SpeechService.OnSpeechServiceListener() {
            public void onCancel() { done.countDown(); }
            public void onError(ErrorCode errorCode) { result.set("error " + errorCode); done.countDown(); }
            public void onPartialResult(String r, boolean isLast, String type) { heard.set(r); }
            public void onResult(String r) { result.set(r); done.countDown(); }
            public void onSpeechEnd(String r) { }
            public void onStartRecord(int type) { }
            public void onStopRecord(int type) { }
            public void onVoiceAction(String actionJson) { }
            public void onVolumn(double volume) { }
        }, null, null);
        // Waits at most 20 seconds in 50 ms steps, idling the main looper between steps so
        // callbacks posted there are delivered.
        long end = System.currentTimeMillis() + 20000;
        while (!done.await(50, TimeUnit.MILLISECONDS) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(0, done.getCount());
        assertEquals("今天天气", heard.get());
        JSONObject answer = new JSONObject(result.get());
        assertEquals("今天天气", answer.getJSONArray("content").getJSONObject(0).getJSONObject("direct").getJSONObject("header").getString("query"));
        // Exactly one post confirms that the whole utterance went out as a single onebox request.
        assertEquals(1, server.posted("/speech/onebox").size());
    }
}
