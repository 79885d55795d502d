/*
 * A card payload listing schedules, each entry carrying its text, time, kind and a selected flag.
 */
package mms;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** The stream card of coming schedules: each with its time, text and kind ("提醒" for a reminder). */
public class ScheduleCard extends Card {
    public List<Schedule> schedules;

    /**
     * Serializable so a schedule can travel in an Intent or Bundle extra.
     */
    public static class Schedule implements java.io.Serializable {
        public String content;
        /**
         * Read from the JSON key time_millis; the other fields use their own names.
         */
        @SerializedName("time_millis")
        public long timeMillis;
        public String type;
        public boolean selected;
    }
}
