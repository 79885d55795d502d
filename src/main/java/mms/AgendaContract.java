/*
 * Gives the "agendas" column names as a projection.
 */
package mms;

import com.torsazo.assistant.data.model.AgendaBean;

/** The "agendas" table. */
public final class AgendaContract {

    private AgendaContract() {
    }

    public static final class AgendaColumns {
        /**
         * Holds the same array object as AgendaBean.COLUMNS, not a copy.
         */
        public static final String[] projection = AgendaBean.COLUMNS;

        private AgendaColumns() {
        }
    }
}
