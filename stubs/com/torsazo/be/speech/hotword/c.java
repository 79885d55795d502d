package com.torsazo.be.speech.hotword;

import com.torsazo.be.speech.hotword.jni.HotwordEventInterface;
import com.torsazo.be.speech.hotword.jni.hotwordJNI;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the hotword SDK's detector thread: feeds recorded frames to the native detector and
 * reports each hotword it finds. a() arms it, b() ends it.
 */
public class c extends Thread {
    private final BlockingQueue<short[]> queue;
    private final HotwordEventInterface listener;
    private volatile boolean running;

    public c(BlockingQueue<short[]> queue, HotwordEventInterface listener) {
        super("hotword");
        this.queue = queue;
        this.listener = listener;
    }

    public void a() {
        running = true;
    }

    public void b() {
        running = false;
        interrupt();
    }

    @Override
    public void run() {
        try {
            while (running) {
                short[] frame = queue.poll(100, TimeUnit.MILLISECONDS);
                if (frame != null) {
                    int id = hotwordJNI.HotwordDetector_ProcessSamples(b.detector, frame, frame.length);
                    if (id >= 0 && running) {
                        listener.OnHotwordDetected(id);
                    }
                }
            }
        } catch (InterruptedException e) {
            // ended by b()
        }
    }
}
