package com.torsazo.be.speech.hotword;

import com.torsazo.be.speech.hotword.jni.HotwordEventInterface;
import com.torsazo.be.speech.hotword.jni.hotwordJNI;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the hotword SDK's detector thread: feeds recorded frames to the native detector and
 * reports each hotword it finds. arm() arms it, end() ends it.
 */
public class HotwordDetectorThread extends Thread {
    private final BlockingQueue<short[]> queue;
    private final HotwordEventInterface listener;
    private volatile boolean running;

    public HotwordDetectorThread(BlockingQueue<short[]> queue, HotwordEventInterface listener) {
        super("hotword");
        this.queue = queue;
        this.listener = listener;
    }

    public void arm() {
        running = true;
    }

    public void end() {
        running = false;
        interrupt();
    }

    @Override
    public void run() {
        try {
            while (running) {
                short[] frame = queue.poll(100, TimeUnit.MILLISECONDS);
                if (frame != null) {
                    int id = hotwordJNI.HotwordDetector_ProcessSamples(HotwordSetup.detector, frame, frame.length);
                    if (id >= 0 && running) {
                        listener.OnHotwordDetected(id);
                    }
                }
            }
        } catch (InterruptedException e) {
            // ended by end()
        }
    }
}
