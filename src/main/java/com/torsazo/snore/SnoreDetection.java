package com.torsazo.snore;

/**
 * JNI bindings to the native snore detection library.
 */

public class SnoreDetection {

    public static native long DetectInit();

    public static native short DetectProcess(short[] samples, float[] loudness);

    public static native short DetectdBProcess(short[] samples);

    public static native void DetectCleanUp();

    static {
        // Loads the native library at class initialization, before any native method runs.
        System.loadLibrary("snore_java");
    }

}
