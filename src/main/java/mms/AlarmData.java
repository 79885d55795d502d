/*
 * Holds a reminder answer as an array of items, each a public-field reminder with getters.
 */
package mms;

/**
 * The reminders of a reminder answer.
 */
public class AlarmData {
    /**
     * Left null until some code assigns it, as with any object field.
     */
    public Item[] items;

    /** One reminder: its label, time (ms), repeat rule (empty for once) and whether it is on. */
    public static class Item {
        public String id;
        public String label;
        public long time;
        public String repeat;

        public String getId() {
            return id;
        }

        public String getLabel() {
            return label;
        }

        public long getTime() {
            return time;
        }

        public String getRepeat() {
            return repeat;
        }
        /** 1 on, 0 off. */
        public int enabled;

        public boolean isEnabled() {
            // Only the exact value 1 counts as on, so 0, 2 or any other number reads as off.
            return enabled == 1;
        }

        public void setEnabled(int enabled) {
            this.enabled = enabled;
        }
    }
}
