/*
 * Formats millisecond times and Dates into the labels that list rows show, reading localized words
 * from string resources through a Context or AppContextProvider. Most methods build a Calendar in
 * the default time zone through calendar() and a fresh US-locale SimpleDateFormat through
 * pattern(), then pick a label by comparing the time with System.currentTimeMillis(). The relative
 * labels test their cases in order, so the first case that fits wins. formatReminder joins
 * formatDate and the repeat form of formatRange into one string.
 */
package mms;

import android.content.Context;

import com.torsazo.assistant.data.model.AgendaBean;
import com.torsazo.baiding.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates and times as the lists show them: clock times "HH:mm", dates "yyyy-MM-dd", days near
 * today as "Today"/"Tomorrow"/"Yesterday", and the age of posts ("Just now", "5 min ago"...).
 * Weekday names come from the array {@code week} (Sunday first).
 */
public final class DateUtils2 {

    /**
     * A single formatter shared by every caller; timeFormat below is the same object under another
     * name.
     */
    public static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("HH:mm", Locale.US);
    public static final SimpleDateFormat timeFormat = TIME_FORMAT;

    /**
     * A minute is 60,000 ms and HOUR is 3,600,000 ms; these are the thresholds of a post's age.
     */
    static final long MINUTE = 60 * 1000L;
    static final long HOUR = 60 * MINUTE;

    private DateUtils2() {
    }

    private static Calendar calendar(long millis) {
        // Calendar.getInstance uses the default time zone and locale, so every day comparison here
        // follows the phone's zone.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return calendar;
    }

    private static String pattern(String pattern, long millis) {
        // A new formatter on each call keeps SimpleDateFormat's mutable state away from other
        // threads, and Locale.US fixes the digits.
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(millis));
    }

    public static boolean isSameDay(long a, long b) {
        Calendar ca = calendar(a);
        Calendar cb = calendar(b);
        // Both YEAR and DAY_OF_YEAR must agree, so the same day number in different years does not
        // count as the same day.
        return ca.get(Calendar.YEAR) == cb.get(Calendar.YEAR)
                && ca.get(Calendar.DAY_OF_YEAR) == cb.get(Calendar.DAY_OF_YEAR);
    }

    public static boolean isSameMonth(long a, long b) {
        Calendar ca = calendar(a);
        Calendar cb = calendar(b);
        return ca.get(Calendar.YEAR) == cb.get(Calendar.YEAR)
                && ca.get(Calendar.MONTH) == cb.get(Calendar.MONTH);
    }

    /** The clock time, "HH:mm". */
    public static String formatTime(long millis) {
        return pattern("HH:mm", millis);
    }

    public static String timeOfDay(long millis) {
        return formatTime(millis);
    }

    /** The date, "yyyy-MM-dd". */
    public static String formatDate(long millis) {
        return pattern("yyyy-MM-dd", millis);
    }

    /** Today, tomorrow or yesterday by name, else the date; "" for no date. */
    public static String formatDate(Context context, Date date) {
        if (date == null) {
            return "";
        }
        long millis = date.getTime();
        long now = System.currentTimeMillis();
        if (isSameDay(millis, now)) {
            return context.getString(R.string.when_today);
        }
        Calendar day = calendar(now);
        // Calendar.add, unlike roll, carries into the year, so tomorrow is still found after the
        // year's last day.
        day.add(Calendar.DAY_OF_YEAR, 1);
        if (isSameDay(millis, day.getTimeInMillis())) {
            return context.getString(R.string.when_tomorrow);
        }
        // Subtracting 2 from tomorrow lands on yesterday, reusing the same Calendar.
        day.add(Calendar.DAY_OF_YEAR, -2);
        if (isSameDay(millis, day.getTimeInMillis())) {
            return context.getString(R.string.when_yesterday);
        }
        // Not a nearby day, so the plain yyyy-MM-dd form is used.
        return formatDate(millis);
    }

    /**
     * The age of a post: "Just now" under a minute, minutes under an hour, hours on the same day,
     * "Yesterday HH:mm", "MM-dd" in the same year, else the date. Times in the future count as
     * now.
     */
    public static String formatTime(Context context, long millis) {
        long now = System.currentTimeMillis();
        long age = now - millis;
        // A time in the future gives a negative age, which is below MINUTE, so it shows as just
        // now.
        if (age < MINUTE) {
            return context.getString(R.string.shared_just_now);
        }
        if (age < HOUR) {
            // Integer division truncates: an age of 150,000 ms is 2 minutes, and 3,599,999 ms is
            // 59.
            return context.getString(R.string.shared_minutes_ago, (int) (age / MINUTE));
        }
        // Reached only with an age of at least an hour; 3 h 59 min on the same day shows 3 hours.
        if (isSameDay(millis, now)) {
            return context.getString(R.string.shared_hours_ago, (int) (age / HOUR));
        }
        Calendar yesterday = calendar(now);
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        // A post from before midnight seen soon after fails the same-day test and lands here:
        // 23:00 seen at 00:30 gives the yesterday label followed by "23:00".
        if (isSameDay(millis, yesterday.getTimeInMillis())) {
            return context.getString(R.string.yesterday) + " " + formatTime(millis);
        }
        if (calendar(millis).get(Calendar.YEAR) == calendar(now).get(Calendar.YEAR)) {
            // Older than yesterday but in the current year, so only month and day are shown.
            return pattern("MM-dd", millis);
        }
        return formatDate(millis);
    }

    /**
     * The age of a post whose time came as text: milliseconds since 1970, or
     * "yyyy-MM-dd HH:mm:ss"; "" when it is neither.
     */
    public static String formatTime(Context context, String time) {
        if (time == null || time.trim().isEmpty()) {
            return "";
        }
        try {
            // Digits are tried first as milliseconds. A number too long for a long also throws
            // NumberFormatException, falls through to the date pattern, fails there and gives "".
            return formatTime(context, Long.parseLong(time.trim()));
        } catch (NumberFormatException e) {
            try {
                // The trimmed text must begin with the full pattern including seconds; "yyyy-MM-dd
                // HH:mm" without seconds throws ParseException and returns "".
                Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(time.trim());
                return formatTime(context, date.getTime());
            } catch (java.text.ParseException notADate) {
                return "";
            }
        }
    }

    public static String format(Context context, long millis) {
        return formatTime(context, millis);
    }

    /** "HH:mm - HH:mm" on one day; with the dates when the range spans days. */
    public static String formatRange(Context context, long start, long end) {
        // An end at or before the start collapses the range to the start's clock time.
        if (end <= start) {
            return formatTime(start);
        }
        if (isSameDay(start, end)) {
            // For example, 09:00 to 10:30 on one day gives "09:00 - 10:30".
            return formatTime(start) + " - " + formatTime(end);
        }
        // A range across midnight adds MM-dd to both ends.
        return pattern("MM-dd HH:mm", start) + " - " + pattern("MM-dd HH:mm", end);
    }

    /**
     * The clock time followed by the repeat of an agenda item, as the repeat page offers it (every
     * day, week, two weeks, month or year); a value of 0 repeats never.
     */
    public static String formatRange(Context context, long time, String repeatUnit, int repeatVal) {
        String text = formatTime(time);
        // 0 marks no match; Android resource ids are never 0, so it cannot clash with a real
        // string.
        int unit = 0;
        // Only these five unit and value pairs get a label; anything else, such as "day" with 2, a
        // null unit or a value of 0, returns the time alone.
        if ("day".equals(repeatUnit) && repeatVal == 1) {
            unit = R.string.shared_repeat_every_day;
        } else if ("week".equals(repeatUnit) && repeatVal == 1) {
            unit = R.string.shared_repeat_every_week;
        } else if ("week".equals(repeatUnit) && repeatVal == 2) {
            unit = R.string.agenda_repeat_twice_week;
        } else if ("month".equals(repeatUnit) && repeatVal == 1) {
            unit = R.string.shared_repeat_every_month;
        } else if ("year".equals(repeatUnit) && repeatVal == 1) {
            unit = R.string.shared_repeat_every_year;
        }
        return unit == 0 ? text : text + " " + context.getString(unit);
    }

    /** When an agenda item reminds: its day, time and repeat; "" without a reminder. */
    public static String formatReminder(Context context, AgendaBean bean) {
        // Both a null bean and a reminder time of 0 or below give an empty string.
        if (bean == null || bean.reminderTime <= 0) {
            return "";
        }
        // Joins the day label from formatDate with the time and repeat from formatRange, separated
        // by a space.
        return formatDate(context, new Date(bean.reminderTime)) + " "
                + formatRange(context, bean.reminderTime, bean.repeatUnit, bean.repeatVal);
    }

    /** The weekday's name; {@code dayOfWeek} as in Calendar.DAY_OF_WEEK (1 Sunday .. 7). */
    public static String formatWeekday(int dayOfWeek) {
        String[] week = AppContextProvider.getContext().getResources().getStringArray(R.array.week);
        // Calendar numbers Sunday as 1, so week[0] must be Sunday; a value outside 1 to the
        // array's length gives "" rather than throwing.
        return dayOfWeek >= 1 && dayOfWeek <= week.length ? week[dayOfWeek - 1] : "";
    }

    public static String weekLabel(long millis) {
        return formatWeekday(calendar(millis).get(Calendar.DAY_OF_WEEK));
    }

    /** The day of the month, two digits. */
    public static String dayOfMonth(long millis) {
        // Zero-padded, so the fifth of a month gives "05".
        return pattern("dd", millis);
    }

    /** The month and year, as in the calendar's title. */
    public static String monthTitle(long millis) {
        Calendar calendar = calendar(millis);
        // Calendar.MONTH counts from 0, hence the +1; year and month are passed to the year_month
        // format as text.
        return AppContextProvider.getContext().getString(R.string.year_month,
                String.valueOf(calendar.get(Calendar.YEAR)),
                String.valueOf(calendar.get(Calendar.MONTH) + 1));
    }
}
