package com.torsazo.be.speech.recognizer;

import com.torsazo.be.speech.recognizer.jni.engineJNI;

/**
 * Stand-in for the offline recognizer's set-up: loads the compiled grammar of a working folder into
 * the native decoder that the recognizer threads share.
 */
public class RecognizerSetup {
    static long decoder;

    public static synchronized void load(String workingDir) {
        if (decoder != 0) {
            engineJNI.delete_Decoder(decoder);
        }
        decoder = engineJNI.new_Decoder(workingDir);
    }
}
