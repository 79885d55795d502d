package com.torsazo.be.speech.hotword;

import com.torsazo.be.speech.hotword.jni.hotwordJNI;

import java.io.IOException;

/**
 * Stand-in for the hotword SDK's set-up: makes the native detector the detector threads share.
 */
public class HotwordSetup {
    static long detector;

    public static synchronized void init() throws IOException {
        if (detector == 0) {
            detector = hotwordJNI.new_HotwordDetector("");
            if (detector == 0) {
                throw new IOException("no hotword detector");
            }
        }
    }
}
