/*
 * Passes a device, or a delay step, between components by writing the whole object as one Gson
 * JSON string, nested State and traits array included. CREATOR parses it back. Callers tell the
 * two kinds apart by deviceId, and state is null when the reply had no state object.
 */
package com.torsazo.assistant.data.network.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

/**
 * An IoT device bound to the account, or, with deviceId 0, a delay between a scene's actions.
 * Parcels as its JSON.
 */
public class DeviceListItem implements Parcelable {
    public long deviceId;
    public String name;
    public String nameAlias;
    public String typeName;
    public String model;
    public String icon;
    public int iconResId;
    /** The room. */
    public String tag;
    /** What it can do, e.g. "turn_on", "turn_off". */
    public String[] traits;
    /** Minutes, for a delay. */
    public int delay;
    public State state;

    public static class State {
        /** 1 on, 0 off, -1 unknown. */
        public int status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(new Gson().toJson(this));
    }

    public static final Creator<DeviceListItem> CREATOR = new Creator<DeviceListItem>() {
        @Override
        public DeviceListItem createFromParcel(Parcel in) {
            return new Gson().fromJson(in.readString(), DeviceListItem.class);
        }

        @Override
        public DeviceListItem[] newArray(int size) {
            return new DeviceListItem[size];
        }
    };
}
