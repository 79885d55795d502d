/*
 * Turns a comma-separated list of day numbers into the text shown for an alarm's repeat. The days
 * are collected into a set and then checked in Sunday-to-Saturday order against WEEK, whose
 * positions must line up with the entries of the short day-name array. Named patterns win over
 * plain names in a fixed order: none, all seven, weekdays, then weekends.
 */
package mms;

import android.content.Context;
import android.text.TextUtils;

import com.torsazo.baiding.R;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The repeat days of an alarm: a comma-separated list of day values ({@link #SUNDAY} ..
 * {@link #SATURDAY}, the numbers of java.util.Calendar's days) turned into text: "Every day",
 * "Weekdays", "Weekends", or the short day names in week order.
 */
public final class RepeatFormatter {

    public static final String SUNDAY = "1";
    public static final String MONDAY = "2";
    public static final String TUESDAY = "3";
    public static final String WEDNESDAY = "4";
    public static final String THURSDAY = "5";
    public static final String FRIDAY = "6";
    public static final String SATURDAY = "7";

    private static final String[] WEEK = {SUNDAY, MONDAY, TUESDAY, WEDNESDAY, THURSDAY, FRIDAY, SATURDAY};

    private RepeatFormatter() {
    }

    /** The text of the days; "" when there are none. */
    public static String format(Context context, String days) {
        return format(context, days, "");
    }

    /** The text of the days; {@code noRepeat} when there are none. Unknown values are skipped. */
    public static String format(Context context, String days, String noRepeat) {
        // The set drops repeated entries, and trimming lets "2, 3" match the same as "2,3"; values
        // that are not in WEEK are never looked at.
        Set<String> selected = new LinkedHashSet<>();
        if (!TextUtils.isEmpty(days)) {
            for (String day : days.split(",")) {
                selected.add(day.trim());
            }
        }
        List<String> names = new ArrayList<>();
        String[] shortNames = context.getResources().getStringArray(R.array.shared_week_short);
        int count = 0;
        boolean weekend = true;
        boolean weekdays = true;
        for (int i = 0; i < WEEK.length; i++) {
            boolean on = selected.contains(WEEK[i]);
            if (on) {
                count++;
                names.add(shortNames[i]);
            }
            // Index 0 is Sunday and index 6 is Saturday. weekend stays true only if exactly those
            // two are on, and weekdays only if exactly the other five are on: "2,3,4,5,6" keeps
            // weekdays, and "1,7" keeps weekend.
            boolean isWeekend = i == 0 || i == 6;
            if (on != isWeekend) {
                weekend = false;
            }
            if (on == isWeekend) {
                weekdays = false;
            }
        }
        if (count == 0) {
            return noRepeat;
        }
        if (count == WEEK.length) {
            return context.getString(R.string.shared_repeat_every_day);
        }
        if (weekdays) {
            return context.getString(R.string.shared_repeat_weekdays);
        }
        if (weekend) {
            return context.getString(R.string.shared_repeat_weekends);
        }
        // Any other mix lists the short names in week order, joined by spaces, so "4,2" shows
        // Monday's name before Wednesday's.
        return TextUtils.join(" ", names);
    }
}
