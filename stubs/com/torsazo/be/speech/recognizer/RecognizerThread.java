package com.torsazo.be.speech.recognizer;

import com.torsazo.be.speech.recognizer.jni.engineJNI;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the offline recognizer thread: decodes the recorded frames until end() ends the pass,
 * then reports what it heard.
 */
public class RecognizerThread extends Thread {
    private final BlockingQueue<short[]> queue;
    private final RecognizerListener listener;
    private volatile boolean running = true;

    public RecognizerThread(BlockingQueue<short[]> queue, RecognizerListener listener) {
        super("voiceaction");
        this.queue = queue;
        this.listener = listener;
    }

    public void end() {
        running = false;
    }

    @Override
    public void run() {
        try {
            while (running) {
                short[] frame = queue.poll(100, TimeUnit.MILLISECONDS);
                if (frame != null && RecognizerSetup.decoder != 0) {
                    engineJNI.Decoder_ProcessSamples(RecognizerSetup.decoder, frame, frame.length);
                }
            }
        } catch (InterruptedException ex) {
            // ends the pass as end() does
        }
        String result = RecognizerSetup.decoder == 0 ? "" : engineJNI.Decoder_GetResult(RecognizerSetup.decoder);
        listener.onSilenceDetected(new RecognizerResult(result));
    }
}
