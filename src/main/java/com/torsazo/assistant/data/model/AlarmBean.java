/*
 * Moves alarms between a sync item, a row of the "alarms" table and a Parcel in the same way as
 * the agenda model: two constructors build a bean, toValues writes it back, and equality rests on
 * uuid alone. Unlike the agenda row, the alarm row has a numeric _id that only the Cursor
 * constructor fills.
 */
package com.torsazo.assistant.data.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import mms.AlarmContent;
import mms.SyncItem;
import com.google.gson.Gson;

/**
 * An alarm as the "alarms" table keeps it (one row per uuid; a row with sync_opt 1 is deleted and
 * waits to be synced). Parcels as its JSON.
 */
public class AlarmBean implements Parcelable {
    /** The columns of the "alarms" table, in the order {@link #AlarmBean(Cursor)} reads. */
    public static final String[] COLUMNS = {"_id", "uuid", "alarm_time", "repeat_days", "tag",
            "is_active", "updated_at", "sync_opt", "updated_by"};

    /** The row id. */
    public long id;
    public String uuid;
    public long alarmTime;
    /** Calendar.DAY_OF_WEEK numbers separated by commas; empty for a one-off alarm. */
    public String repeatDays;
    public String tag;
    /** 1: on */
    public int isActive;
    public long updatedAt;
    public int syncOpt;
    public String updatedBy;

    public AlarmBean() {
    }

    /**
     * With null content, only uuid, syncOpt and updatedBy are set. alarmTime, repeatDays, tag and
     * isActive keep 0 or null, and id stays 0 because the item carries no row id.
     */
    public AlarmBean(SyncItem<AlarmContent> item) {
        uuid = item.id;
        syncOpt = item.syncOpt;
        updatedBy = item.updatedBy;
        AlarmContent content = item.content;
        if (content != null) {
            alarmTime = content.alarmTime;
            repeatDays = content.repeatDays;
            tag = content.tag;
            isActive = content.isActive;
            updatedAt = content.updatedAt;
        }
    }

    /**
     * Needs a cursor placed on a row. A missing column makes getColumnIndexOrThrow throw
     * IllegalArgumentException.
     */
    public AlarmBean(Cursor c) {
        id = c.getLong(c.getColumnIndexOrThrow("_id"));
        uuid = c.getString(c.getColumnIndexOrThrow("uuid"));
        alarmTime = c.getLong(c.getColumnIndexOrThrow("alarm_time"));
        repeatDays = c.getString(c.getColumnIndexOrThrow("repeat_days"));
        tag = c.getString(c.getColumnIndexOrThrow("tag"));
        isActive = c.getInt(c.getColumnIndexOrThrow("is_active"));
        updatedAt = c.getLong(c.getColumnIndexOrThrow("updated_at"));
        syncOpt = c.getInt(c.getColumnIndexOrThrow("sync_opt"));
        updatedBy = c.getString(c.getColumnIndexOrThrow("updated_by"));
    }

    public boolean isEnabled() {
        return isActive == 1;
    }

    /**
     * _id is left out, so id never goes into these values. Every other column in COLUMNS is put,
     * nulls included.
     */
    public ContentValues toValues() {
        ContentValues values = new ContentValues();
        values.put("uuid", uuid);
        values.put("alarm_time", alarmTime);
        values.put("repeat_days", repeatDays);
        values.put("tag", tag);
        values.put("is_active", isActive);
        values.put("updated_at", updatedAt);
        values.put("sync_opt", syncOpt);
        values.put("updated_by", updatedBy);
        return values;
    }

    /**
     * Equal only when this uuid is non-null and matches the other's. id and the alarm settings are
     * ignored, and hashCode hashes the same uuid (0 for null).
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof AlarmBean && uuid != null && uuid.equals(((AlarmBean) o).uuid);
    }

    @Override
    public int hashCode() {
        return uuid == null ? 0 : uuid.hashCode();
    }

    /**
     * Shows only uuid, time, days, tag and the active flag. id, updatedAt, syncOpt and updatedBy
     * are left out.
     */
    @Override
    public String toString() {
        return "AlarmBean{uuid=" + uuid + ", alarmTime=" + alarmTime + ", repeatDays=" + repeatDays
                + ", tag=" + tag + ", isActive=" + isActive + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The whole bean, id included, goes as one Gson JSON string, and CREATOR parses it back into a
     * new AlarmBean.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(new Gson().toJson(this));
    }

    public static final Creator<AlarmBean> CREATOR = new Creator<AlarmBean>() {
        @Override
        public AlarmBean createFromParcel(Parcel in) {
            return new Gson().fromJson(in.readString(), AlarmBean.class);
        }

        @Override
        public AlarmBean[] newArray(int size) {
            return new AlarmBean[size];
        }
    };
}
