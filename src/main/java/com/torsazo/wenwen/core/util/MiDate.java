package com.torsazo.wenwen.core.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * A day without its time: today, or a "yyyy-MM-dd" date.
 */
public class MiDate {
    private final Calendar day = Calendar.getInstance();

    public MiDate() {
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
    }

    public MiDate(String date) {
        try {
            day.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date));
        } catch (ParseException e) {
            throw new IllegalArgumentException(date, e);
        }
    }

    public boolean after(MiDate other) {
        return day.after(other.day);
    }

    public boolean before(MiDate other) {
        return day.before(other.day);
    }
}
