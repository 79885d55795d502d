/*
 * Polls a condition while advancing the main looper's clock, for work on I/O threads that posts
 * its results to the main thread. Each round runs 50 ms of looper clock and then sleeps 10 ms of
 * real time so those threads can progress. After at most 500 rounds (25 s of clock and 5 s of
 * sleep) it idles once more and asserts the condition.
 */
package com.torsazo.assistant.ui.setting;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Runs the main looper (and its clock) until the condition holds: requests run on I/O threads. */
public final class Await {
    private Await() {
    }

    public static void until(BooleanSupplier condition) {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and keeps polling. Later sleeps then throw at once,
                // so the remaining rounds pass without real waiting.
                Thread.currentThread().interrupt();
            }
        }
        // A final idle runs whatever was posted during the last sleep, so a condition reached
        // right at the end is still seen.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("condition not reached", condition.getAsBoolean());
    }
}
