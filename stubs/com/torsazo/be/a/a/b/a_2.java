package com.torsazo.be.a.a.b;

/**
 * Stand-in for the speech SDK's playback switch (b: the app speaks, a: it records). Without the SDK's
 * own player there is nothing to switch.
 */
public class a_2 {

    public static void a() {
    }

    public static void b() {
    }
}
