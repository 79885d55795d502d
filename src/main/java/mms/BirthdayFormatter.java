/*
 * Normalises a birthday string by trying a date parse, then a milliseconds parse, and otherwise
 * returning it unchanged.
 */
package mms;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A stored birthday for showing: "yyyy-MM-dd", or a time in milliseconds, becomes "yyyy-MM-dd";
 * anything else is shown as it is.
 */
public final class BirthdayFormatter {
    private BirthdayFormatter() {
    }

    public static String format(String birthday) {
        // A new formatter is made per call because SimpleDateFormat keeps state and is not
        // thread-safe.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        format.setLenient(false);
        try {
            // Parsing ignores field widths, so "1990-1-5" comes back as "1990-01-05".
            return format.format(format.parse(birthday));
        } catch (ParseException e) {
            try {
                // For example, "0" fails the date parse and becomes the epoch day in the device's
                // default time zone.
                return format.format(new Date(Long.parseLong(birthday)));
            } catch (NumberFormatException notANumber) {
                return birthday;
            }
        }
    }
}
