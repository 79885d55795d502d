/*
 * Remembers a single view id and time, shared by all callers, to spot quick repeat clicks.
 */
package mms;

import android.os.SystemClock;

/**
 * Drops a second click on the same view within half a second.
 */
public final class ClickHelper {
    private static int lastId;
    private static long lastTime;

    private ClickHelper() {
    }

    public static synchronized boolean isFastClick(int id) {
        long now = SystemClock.elapsedRealtime();
        // Only the last id is kept, and each call records its time even when dropped: taps on one
        // view at 0, 400 and 800 ms give false, true, true.
        boolean fast = id == lastId && now - lastTime < 500;
        lastId = id;
        lastTime = now;
        return fast;
    }
}
