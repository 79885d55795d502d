/*
 * The agendas of an agenda answer, one Item each.
 */
package mms;

/**
 * The agendas of an agenda answer.
 */
public class AgendaData {
    /**
     * Null when the answer has no items.
     */
    public Item[] items;

    /** One agenda: its note, when it starts and ends (ms), and whether it is done. */
    public static class Item {
        public String id;
        public String note;
        public long startTime;
        public long endTime;
        public boolean done;

        public String getId() {
            return id;
        }

        public String getNote() {
            return note;
        }

        public long getStartTime() {
            return startTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public boolean isDone() {
            return done;
        }

        /**
         * The only setter, so callers change done here, in memory only.
         */
        public void setDone(boolean done) {
            this.done = done;
        }
    }
}
