/*
 * Turns game times in the "yyyy-MM-dd HH:mm" form into Date objects, and Dates back into the
 * shorter labels of score cards. Every method builds a new SimpleDateFormat with Locale.CHINA, so
 * no formatter is shared between threads and weekday names come out in Chinese.
 */
package mms;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Parses the "yyyy-MM-dd HH:mm" times of game answers and formats them for the score cards.
 */
public class DateUtils {
    private static final String PATTERN = "yyyy-MM-dd HH:mm";

    public static Date parse(String text) throws ParseException {
        // parse throws ParseException when the start of the text does not fit the pattern; any
        // text after a match is ignored.
        return new SimpleDateFormat(PATTERN, Locale.CHINA).parse(text);
    }

    public static Date parseDate(String text) throws ParseException {
        return parse(text);
    }

    /** "MM-dd", the date of a day's header row. */
    public static String formatDate(Date date) {
        return new SimpleDateFormat("MM-dd", Locale.CHINA).format(date);
    }

    /** The weekday's name, e.g. "星期一". */
    public static String formatWeekday(Date date) {
        return new SimpleDateFormat("EEEE", Locale.CHINA).format(date);
    }

    /** "HH:mm", the start time of a game row. */
    public static String formatStartTime(Date date) {
        return new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
    }

    /** "MM-dd HH:mm", the start of a game in its reminder. */
    public static String formatRemindTime(Date date) {
        return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(date);
    }
}
