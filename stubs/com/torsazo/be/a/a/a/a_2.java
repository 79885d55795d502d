package com.torsazo.be.a.a.a;

/**
 * Stand-in for the speech SDK's recorder switch: while the app speaks (TTS), recorded audio is
 * dropped so the app does not hear itself.
 */
public class a_2 {
    private static volatile boolean muted;

    public static void a() {
        muted = true;
    }

    public static void b() {
        muted = false;
    }

    public static boolean isMuted() {
        return muted;
    }
}
