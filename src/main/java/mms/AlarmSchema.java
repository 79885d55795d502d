/*
 * Names the column list used when reading the local alarms table.
 */
package mms;

import com.torsazo.assistant.data.model.AlarmBean;

/** The columns of the local table "alarms". */
public final class AlarmSchema {
    private AlarmSchema() {
    }

    public static final class AlarmColumns {
        /**
         * This is the same array object as AlarmBean.COLUMNS, not a copy, so a change to either
         * shows in both.
         */
        public static final String[] PROJECTION = AlarmBean.COLUMNS;

        private AlarmColumns() {
        }
    }
}
