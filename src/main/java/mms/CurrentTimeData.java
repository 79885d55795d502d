/*
 * Plain data for the time at a place: numeric date and time fields plus label and offset text,
 * with getters only for the two text fields.
 */
package mms;

/**
 * The time now at a place: its local date and time, the place's label and its GMT offset.
 */
public class CurrentTimeData {
    public DateTime dateTime;

    public static class DateTime {
        public int year;
        public int month;
        public int day;
        public int hour;
        public int minute;
        public int second;
        public String label;
        /** Like "+8" or "-5", as TimeZone takes it after "GMT". */
        public String gmtOffset;

        public String getLabel() {
            return label;
        }

        public String getGmtOffset() {
            return gmtOffset;
        }
    }
}
