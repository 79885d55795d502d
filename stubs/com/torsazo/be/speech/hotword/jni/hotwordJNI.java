package com.torsazo.be.speech.hotword.jni;

/**
 * Native entry points of the hotword library (stubs/jni/hotword.c).
 */
public class hotwordJNI {
    public final static native long new_HotwordDetector(String modelDir);

    public final static native int HotwordDetector_ProcessSamples(long cPtr, short[] samples, int n_samples);

    public final static native void delete_HotwordDetector(long cPtr);
}
