/*
 * Keeps the last accepted tap time per view id in one static map.
 */
package mms;

import android.os.SystemClock;
import android.util.SparseArray;

/** Tells a second tap on the same view within a time from a new tap. */
public class ClickUtils {

    private static final SparseArray<Long> LAST = new SparseArray<>();

    /** Whether the view was tapped less than {@code interval} ms ago; records this tap if not. */
    public static synchronized boolean isFastClick(int viewId, long interval) {
        long now = SystemClock.uptimeMillis();
        Long last = LAST.get(viewId);
        // A dropped tap is not recorded, so the interval counts from the last accepted tap: with
        // 500 ms, taps at 0, 300 and 600 ms give false, true, false.
        if (last != null && now - last < interval) {
            return true;
        }
        LAST.put(viewId, now);
        return false;
    }
}
