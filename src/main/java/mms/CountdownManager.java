/*
 * Keeps a single countdown as one end time on the elapsed-realtime clock, where 0 means there is
 * none. Every public method is synchronized on the one instance, and the remaining time is always
 * worked out from the clock. No timer thread runs, so a countdown whose time has passed simply
 * reads as absent.
 */
package mms;

import android.os.SystemClock;

/**
 * The one countdown the voice assistant keeps: started with a duration, it runs on the elapsed
 * realtime clock until it ends, is stopped or is deleted.
 */
public class CountdownManager {
    private static final CountdownManager INSTANCE = new CountdownManager();

    private long endTime;

    public static CountdownManager getInstance() {
        return INSTANCE;
    }

    /**
     * Starts a countdown of the given length, unless one is running: then nothing changes and
     * false is returned.
     */
    public synchronized boolean start(long millis) {
        // A countdown whose time is up counts as absent here, so a new one can start without
        // calling stop or delete.
        if (hasCountdown()) {
            return false;
        }
        endTime = SystemClock.elapsedRealtime() + millis;
        return true;
    }

    public synchronized void stop() {
        endTime = 0;
    }

    /**
     * Deletes the running countdown; false when there was none.
     */
    public synchronized boolean delete() {
        boolean had = hasCountdown();
        endTime = 0;
        return had;
    }

    public synchronized boolean hasCountdown() {
        return getRemainingMillis() > 0;
    }

    /**
     * Whole seconds left, rounded up; 0 when no countdown runs.
     */
    public synchronized int getRemainingSeconds() {
        // Adding 999 rounds up: 1500 ms left gives 2499 / 1000 = 2, 1 ms gives 1, and 0 gives 0.
        return (int) ((getRemainingMillis() + 999) / 1000);
    }

    private long getRemainingMillis() {
        // elapsedRealtime keeps counting through sleep and ignores wall-clock changes, so changing
        // the phone's time does not move the end.
        return endTime == 0 ? 0 : Math.max(0, endTime - SystemClock.elapsedRealtime());
    }
}
