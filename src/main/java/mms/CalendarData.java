/*
 * Mirrors the calendar answer's content, the date, the lunar text and the almanac lines, with the
 * source's name, logo and page. Unlike CalendarCard it uses no serialized names, so each field's
 * key is its own name: weekday, holiday and workStatus where the card has weekIndex, isHoliday and
 * workdayText.
 */
package mms;

import java.util.ArrayList;
import java.util.List;

/**
 * A calendar answer: the day asked about, its lunar date, festivals and what the almanac says it
 * suits, with the source it comes from.
 */
public class CalendarData {
    public Content content;
    public String sourceName;
    public String sourceLogo;
    public String sourceUrl;

    public static class Content {
        public DateInfo date;
        public String lunar;
        public String fit;
        public String unfit;

        public DateInfo getDate() {
            return date;
        }

        public String getLunar() {
            return lunar;
        }

        public String getFit() {
            return fit;
        }

        public String getUnfit() {
            return unfit;
        }
    }

    public static class DateInfo {
        public int year;
        public int month;
        public int day;
        /** 1 (Sunday) to 7 (Saturday), as the week array counts. */
        public int weekday;
        public boolean holiday;
        public String workStatus;
        /**
         * Starts as an empty list, so a missing key leaves it empty rather than null; getFestivals
         * returns this list itself, so changes to it change the answer.
         */
        public List<String> festivals = new ArrayList<>();
        public String festival;
        /** Lunar year, month and day, separated by spaces. */
        public String lunarDate;
        public String lunarChineseYear;
        public String constellation;

        public int getYear() {
            return year;
        }

        public int getMonth() {
            return month;
        }

        public int getDay() {
            return day;
        }

        public int getWeekday() {
            return weekday;
        }

        public boolean isHoliday() {
            return holiday;
        }

        public String getWorkStatus() {
            return workStatus;
        }

        public List<String> getFestivals() {
            return festivals;
        }

        public String getFestival() {
            return festival;
        }

        public String getLunarDate() {
            return lunarDate;
        }

        public String getLunarChineseYear() {
            return lunarChineseYear;
        }

        public String getConstellation() {
            return constellation;
        }
    }
}
