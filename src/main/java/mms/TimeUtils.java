/*
 * Two stateless formatters; neither keeps a formatter between calls.
 */
package mms;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Clock times and durations as text.
 */
public final class TimeUtils {

    private TimeUtils() {
    }

    /** The time of day, "HH:mm:ss" (24-hour, so texts sort like times). */
    public static String formatTime(long timeMillis) {
        // A new SimpleDateFormat per call, since instances are not thread-safe; the device's
        // default time zone applies.
        return new SimpleDateFormat("HH:mm:ss", Locale.US).format(new Date(timeMillis));
    }

    /** A duration as "m:ss", or "h:mm:ss" from one hour on; negative counts as 0. */
    public static String formatDuration(long durationMillis) {
        // Milliseconds are truncated: 65,999 ms gives "1:05", and 3,725,000 ms gives "1:02:05".
        long seconds = Math.max(0, durationMillis) / 1000;
        long hours = seconds / 3600;
        long minutes = seconds / 60 % 60;
        long secs = seconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, secs);
        }
        return String.format(Locale.US, "%d:%02d", minutes, secs);
    }
}
