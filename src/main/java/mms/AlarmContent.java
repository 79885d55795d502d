/*
 * Plain holder of one alarm's time, repeat days, tag, on state and last update time.
 */
package mms;

/** What an alarm holds: its time, repeat days (Calendar.DAY_OF_WEEK numbers), tag and state. */
public class AlarmContent {
    public long alarmTime;
    public String repeatDays;
    public String tag;
    /** 1: on */
    public int isActive;
    public long updatedAt;
}
