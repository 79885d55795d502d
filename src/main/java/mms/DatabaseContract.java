/*
 * Exposes the alarms table's columns; ALL_COLUMNS is the very array AlarmBean.COLUMNS, so both
 * names share one array.
 */
package mms;

import com.torsazo.assistant.data.model.AlarmBean;

/** The "alarms" table. */
public final class DatabaseContract {

    private DatabaseContract() {
    }

    public static final class AlarmColumns {
        public static final String[] ALL_COLUMNS = AlarmBean.COLUMNS;

        private AlarmColumns() {
        }
    }
}
