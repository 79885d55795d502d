package com.torsazo.be.speech.recognizer;

import com.torsazo.be.speech.recognizer.jni.engineJNI;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the offline recognizer thread: decodes the recorded frames until a() ends the pass,
 * then reports what it heard.
 */
public class f extends Thread {
    private final BlockingQueue<short[]> queue;
    private final a_2 listener;
    private volatile boolean running = true;

    public f(BlockingQueue<short[]> queue, a_2 listener) {
        super("voiceaction");
        this.queue = queue;
        this.listener = listener;
    }

    public void a() {
        running = false;
    }

    @Override
    public void run() {
        try {
            while (running) {
                short[] frame = queue.poll(100, TimeUnit.MILLISECONDS);
                if (frame != null && e.decoder != 0) {
                    engineJNI.Decoder_ProcessSamples(e.decoder, frame, frame.length);
                }
            }
        } catch (InterruptedException ex) {
            // ends the pass as a() does
        }
        String result = e.decoder == 0 ? "" : engineJNI.Decoder_GetResult(e.decoder);
        listener.onSilenceDetected(new c(result));
    }
}
