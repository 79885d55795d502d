/*
 * Converts an alarm's repeat days both ways between a seven-bit mask and the comma-separated day
 * numbers the picker uses.
 */
package mms;

import android.text.TextUtils;

/**
 * An alarm's repeat days as the band keeps them, one bit a day (bit d - 1 for day d), and as the
 * repeat picker gives them: day numbers joined by commas, 1 = Sunday to 7 = Saturday ("2,3,4").
 */
public final class RepeatCodec {
    private RepeatCodec() {
    }

    /**
     * Walks days 1 to 7 in order, so the text is always ascending: mask 14 (bits 1 to 3) gives
     * "2,3,4", and 0 gives an empty string.
     */
    public static String decode(int repeatDay) {
        StringBuilder days = new StringBuilder();
        for (int day = 1; day <= 7; day++) {
            if ((repeatDay & (1 << (day - 1))) != 0) {
                if (days.length() > 0) {
                    days.append(',');
                }
                days.append(day);
            }
        }
        return days.toString();
    }

    /** Numbers outside 1 to 7 and words that are no numbers are left out. */
    public static int encode(String days) {
        int repeatDay = 0;
        if (TextUtils.isEmpty(days)) {
            return repeatDay;
        }
        for (String day : days.split(",")) {
            try {
                int value = Integer.parseInt(day.trim());
                if (value >= 1 && value <= 7) {
                    // A repeated day sets the same bit again, so "2,2" encodes as 2, the same as
                    // "2"; "2,3,4" gives 2 + 4 + 8 = 14.
                    repeatDay |= 1 << (value - 1);
                }
            } catch (NumberFormatException ignored) {
                // not a day
            }
        }
        return repeatDay;
    }
}
