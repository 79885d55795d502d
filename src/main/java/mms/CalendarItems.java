/*
 * Gives every row type one time through getTimeMillis, so events, agendas, alarms and the marker
 * can be ordered together: an event by its start, an agenda by its reminder time, an alarm by its
 * alarm time, the marker by the time it is given.
 */
package mms;

/**
 * The rows of the calendar list, each at a time: the phone calendar's events, the app's agendas
 * and alarms, and a marker for today when nothing else falls on it.
 */
public final class CalendarItems {

    private CalendarItems() {
    }

    public abstract static class AgendaItem {
        public abstract long getTimeMillis();
    }

    /** Marks today in a list that has nothing on it. */
    public static class NowMarkerItem extends AgendaItem {
        /**
         * Set by whoever creates the marker; it has no other time to fall back on.
         */
        public long timeMillis;

        @Override
        public long getTimeMillis() {
            return timeMillis;
        }
    }

    /** An event of the phone's calendar (Android's calendar provider). */
    public static class EventItemData extends AgendaItem {
        public long id;
        public String title;
        public String description;
        public String location;
        public long startTime;
        public long endTime;
        /**
         * allDay, like checked and isActive below, is an int rather than a boolean, so tests must
         * compare values.
         */
        public int allDay;
        public String rrule;

        @Override
        public long getTimeMillis() {
            return startTime;
        }
    }

    /** An agenda of the app's (table "agendas"). */
    public static class AgendaItemData extends AgendaItem {
        public String uuid;
        public String note;
        public long reminderTime;
        public String repeatUnit;
        public int repeatVal;
        public int checked;
        public long updatedAt;
        public String derivedUuid;

        @Override
        public long getTimeMillis() {
            return reminderTime;
        }
    }

    /** An alarm of the app's (table "alarms"). */
    public static class AlarmItemData extends AgendaItem {
        public String id;
        public String tag;
        public long alarmTime;
        public String repeatDays;
        public int isActive;
        public long updatedAt;

        @Override
        public long getTimeMillis() {
            return alarmTime;
        }
    }
}
