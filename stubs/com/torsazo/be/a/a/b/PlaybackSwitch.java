package com.torsazo.be.a.a.b;

/**
 * Stand-in for the speech SDK's playback switch (on: the app speaks, off: it records). Without the SDK's
 * own player there is nothing to switch.
 */
public class PlaybackSwitch {

    public static void off() {
    }

    public static void on() {
    }
}
