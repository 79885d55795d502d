package com.torsazo.wenwen.core.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers. Months are 1-based throughout, as the pickers' callers pass them.
 */
public class TimeUtil {
    private static final String DATE = "yyyy-MM-dd";
    private static final String TIME = "yyyy-MM-dd HH:mm:ss";

    private static Calendar calendar(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return c;
    }

    public static int getYear(Date date) {
        return calendar(date).get(Calendar.YEAR);
    }

    public static int getMonth(Date date) {
        return calendar(date).get(Calendar.MONTH) + 1;
    }

    public static int getDay(Date date) {
        return calendar(date).get(Calendar.DAY_OF_MONTH);
    }

    public static long getHours(Date date) {
        return calendar(date).get(Calendar.HOUR_OF_DAY);
    }

    public static long getMinutes(Date date) {
        return calendar(date).get(Calendar.MINUTE);
    }

    public static String dateToStr(Date date) {
        return dateToStr(date, DATE);
    }

    public static String dateToStr(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(date);
    }

    public static String dateToCnStr(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    public static String timeToStr(Date date) {
        return dateToStr(date, TIME);
    }

    /**
     * Parses timeToStr's form.
     */
    public static Date strToTime(String time) throws ParseException {
        return new SimpleDateFormat(TIME, Locale.US).parse(time);
    }

    public static Date toDate(int year, int month, int day) {
        return toTimeDetail(year, month, day, 0, 0, 0);
    }

    public static Date toTime(Date date, int hour, int minute, int second) {
        return toTimeDetail(getYear(date), getMonth(date), getDay(date), hour, minute, second);
    }

    public static Date toTimeDetail(int year, int month, int day, int hour, int minute, int second) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day, hour, minute, second);
        return c.getTime();
    }
}
