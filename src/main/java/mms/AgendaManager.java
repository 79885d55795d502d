/*
 * A single instance writes to the local SQLite tables "agendas" and "alarms" through
 * Database.db(). Saves insert or replace a whole row and then broadcast the item. Deletes and
 * toggles go through update(), which stamps updated_at. update() also sets sync_opt: 2 for a
 * change, 1 for a deletion.
 */
package mms;

import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Parcelable;
import android.support.v4.content.LocalBroadcastManager;

import com.torsazo.assistant.data.model.AgendaBean;
import com.torsazo.assistant.data.model.AlarmBean;

/**
 * Keeps the agendas and alarms in the local tables. A change marks its row for syncing (sync_opt
 * 2); a deletion keeps the row as deleted (sync_opt 1), which every list leaves out. A saved item
 * is announced to the open lists ("action.UPDATE_AGENDA" / "action.UPDATE_ALARM").
 */
public class AgendaManager {
    private static final AgendaManager INSTANCE = new AgendaManager();
    /**
     * Set by every update that does not itself write sync_opt.
     */
    private static final int SYNC_CHANGED = 2;
    /**
     * Written directly as the sync_opt value. update() never overwrites it with SYNC_CHANGED.
     */
    private static final int SYNC_DELETED = 1;

    private AgendaManager() {
    }

    public static AgendaManager getInstance() {
        return INSTANCE;
    }

    public void save(AgendaBean agenda) {
        // REPLACE drops any row that clashes on a unique constraint and inserts this one, so
        // saving an existing agenda overwrites the whole row.
        Database.db().insertWithOnConflict("agendas", null, agenda.toValues(),
                SQLiteDatabase.CONFLICT_REPLACE);
        announce("action.UPDATE_AGENDA", agenda);
    }

    public void save(AlarmBean alarm) {
        ContentValues values = alarm.toValues();
        // Updates by uuid first. If no row has that uuid, it inserts a row and stores the new row
        // id on the alarm, which SQLite gives as -1 if the insert fails.
        int updated = Database.db().update("alarms", values, "uuid = ?", new String[]{alarm.uuid});
        if (updated == 0) {
            alarm.id = Database.db().insert("alarms", null, values);
        }
        // Sent after the write, so the lists read the saved data.
        announce("action.UPDATE_ALARM", alarm);
    }

    /** Tells the open lists (local broadcast) of the item saved, as "params". */
    private static void announce(String action, Parcelable item) {
        LocalBroadcastManager.getInstance(ApiClient.context())
                .sendBroadcast(new Intent(action).putExtra("params", item));
    }

    public void delete(String uuid) {
        update("agendas", "uuid = ?", new String[]{uuid}, "sync_opt", SYNC_DELETED);
    }

    /** Deletes every agenda. */
    public void clearAll() {
        // Null where and args match every row, so every agenda is marked deleted.
        update("agendas", null, null, "sync_opt", SYNC_DELETED);
    }

    public void setDone(String uuid, boolean done) {
        update("agendas", "uuid = ?", new String[]{uuid}, "checked", done ? 1 : 0);
    }

    public void setChecked(String uuid, boolean done) {
        // The same as setDone.
        setDone(uuid, done);
    }

    public void updateChecked(String uuid, boolean done) {
        // The same as setDone.
        setDone(uuid, done);
    }

    /** Deletes the alarm with this uuid (or, as the calendar names alarms, this row id). */
    public void deleteAlarm(String id) {
        // The one id string is matched against both columns, so a uuid or a row id both find the
        // alarm.
        update("alarms", "uuid = ? OR _id = ?", new String[]{id, id}, "sync_opt", SYNC_DELETED);
    }

    public void deleteAllAlarms() {
        // Marks every alarm as deleted.
        update("alarms", null, null, "sync_opt", SYNC_DELETED);
    }

    /** Turns the alarm with this uuid (or row id) on or off. */
    public void setAlarmActive(String id, boolean active) {
        // Matched against uuid and _id like deleteAlarm, so a row id works too.
        update("alarms", "uuid = ? OR _id = ?", new String[]{id, id}, "is_active", active ? 1 : 0);
    }

    public void setAlarmEnabled(String uuid, boolean enabled) {
        // The same as setAlarmActive, so it also matches _id.
        setAlarmActive(uuid, enabled);
    }

    private static void update(String table, String where, String[] args, String column, int value) {
        ContentValues values = new ContentValues();
        values.put(column, value);
        values.put("updated_at", System.currentTimeMillis());
        // A deletion writes sync_opt itself. Adding SYNC_CHANGED here would overwrite the 1 with
        // 2.
        if (!"sync_opt".equals(column)) {
            values.put("sync_opt", SYNC_CHANGED);
        }
        Database.db().update(table, values, where, args);
    }
}
