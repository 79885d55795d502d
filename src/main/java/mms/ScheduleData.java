/*
 * Plain holder type; each Item pairs schedule text with its time value.
 */
package mms;

/** Schedules as the schedule list shows them. */
public class ScheduleData {
    public static class Item {
        public String content;
        public long time;
    }
}
