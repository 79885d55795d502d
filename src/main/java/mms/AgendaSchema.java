/*
 * Gives the "agendas" column names as a projection.
 */
package mms;

import com.torsazo.assistant.data.model.AgendaBean;

/** The columns of the local table "agendas". */
public final class AgendaSchema {
    private AgendaSchema() {
    }

    public static final class AgendaColumns {
        /**
         * Holds the same array object as AgendaBean.COLUMNS and AgendaContract's projection.
         */
        public static final String[] PROJECTION = AgendaBean.COLUMNS;

        private AgendaColumns() {
        }
    }
}
