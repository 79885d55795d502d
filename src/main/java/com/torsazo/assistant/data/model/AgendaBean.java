/*
 * Moves agenda items between three forms: a sync item from the server, a row of the "agendas"
 * table, and a Parcel. The SyncItem and Cursor constructors build a bean, and toValues turns it
 * back into a row. Equality by uuid lets copies from any of these sources match in sets and lists.
 * Parcelling goes through Gson, so its format follows the field names rather than a write order.
 */
package com.torsazo.assistant.data.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import mms.AgendaContent;
import mms.SyncItem;
import com.google.gson.Gson;

/**
 * An agenda item as the "agendas" table keeps it (one row per uuid; a row with sync_opt 1 is
 * deleted and waits to be synced). Parcels as its JSON.
 */
public class AgendaBean implements Parcelable {
    /** The columns of the "agendas" table, in the order {@link #AgendaBean(Cursor)} reads. */
    public static final String[] COLUMNS = {"uuid", "note", "reminder_time", "repeat_unit",
            "repeat_val", "checked", "updated_at", "derived_uuid", "sync_opt", "updated_by"};

    public String uuid;
    public String note;
    public long reminderTime;
    public String repeatUnit;
    public int repeatVal;
    /** 1: done */
    public int checked;
    public long updatedAt;
    /** The uuid of the repeating agenda this one was made from, if any. */
    public String derivedUuid;
    public int syncOpt;
    public String updatedBy;

    public AgendaBean() {
    }

    /**
     * Only uuid, syncOpt and updatedBy come from the item itself. When its content is null, note,
     * the times and the flags keep their defaults (null or 0). derivedUuid is never set here, so
     * it stays null.
     */
    public AgendaBean(SyncItem<AgendaContent> item) {
        uuid = item.id;
        syncOpt = item.syncOpt;
        updatedBy = item.updatedBy;
        AgendaContent content = item.content;
        if (content != null) {
            note = content.note;
            reminderTime = content.remindTime;
            repeatUnit = content.repeatUnit;
            repeatVal = content.repeatVal;
            checked = content.checked;
            updatedAt = content.updatedAt;
        }
    }

    /**
     * The cursor must already sit on a row. Each column is looked up by name, so the query may
     * select them in any order, but getColumnIndexOrThrow throws IllegalArgumentException if one
     * of the ten is missing.
     */
    public AgendaBean(Cursor c) {
        uuid = c.getString(c.getColumnIndexOrThrow("uuid"));
        note = c.getString(c.getColumnIndexOrThrow("note"));
        reminderTime = c.getLong(c.getColumnIndexOrThrow("reminder_time"));
        repeatUnit = c.getString(c.getColumnIndexOrThrow("repeat_unit"));
        repeatVal = c.getInt(c.getColumnIndexOrThrow("repeat_val"));
        checked = c.getInt(c.getColumnIndexOrThrow("checked"));
        updatedAt = c.getLong(c.getColumnIndexOrThrow("updated_at"));
        derivedUuid = c.getString(c.getColumnIndexOrThrow("derived_uuid"));
        syncOpt = c.getInt(c.getColumnIndexOrThrow("sync_opt"));
        updatedBy = c.getString(c.getColumnIndexOrThrow("updated_by"));
    }

    public boolean isDone() {
        return checked == 1;
    }

    /**
     * Puts every column named in COLUMNS, uuid included, so writing these values sets all ten
     * fields of the row. A null String is put as SQL NULL.
     */
    public ContentValues toValues() {
        ContentValues values = new ContentValues();
        values.put("uuid", uuid);
        values.put("note", note);
        values.put("reminder_time", reminderTime);
        values.put("repeat_unit", repeatUnit);
        values.put("repeat_val", repeatVal);
        values.put("checked", checked);
        values.put("updated_at", updatedAt);
        values.put("derived_uuid", derivedUuid);
        values.put("sync_opt", syncOpt);
        values.put("updated_by", updatedBy);
        return values;
    }

    /**
     * Two beans are equal exactly when this one's uuid is non-null and has the same text as the
     * other's. No other field is compared, so an edited copy still equals the stored one. hashCode
     * keeps to this by hashing uuid alone, with 0 for null.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof AgendaBean && uuid != null && uuid.equals(((AgendaBean) o).uuid);
    }

    @Override
    public int hashCode() {
        return uuid == null ? 0 : uuid.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the whole bean as one JSON string, and CREATOR parses it back with Gson into a new
     * AgendaBean. No field order has to be kept in step between the two methods.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(new Gson().toJson(this));
    }

    public static final Creator<AgendaBean> CREATOR = new Creator<AgendaBean>() {
        @Override
        public AgendaBean createFromParcel(Parcel in) {
            return new Gson().fromJson(in.readString(), AgendaBean.class);
        }

        @Override
        public AgendaBean[] newArray(int size) {
            return new AgendaBean[size];
        }
    };
}
