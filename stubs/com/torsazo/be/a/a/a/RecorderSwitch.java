package com.torsazo.be.a.a.a;

/**
 * Stand-in for the speech SDK's recorder switch: while the app speaks (TTS), recorded audio is
 * dropped so the app does not hear itself.
 */
public class RecorderSwitch {
    private static volatile boolean muted;

    public static void mute() {
        muted = true;
    }

    public static void unmute() {
        muted = false;
    }

    public static boolean isMuted() {
        return muted;
    }
}
