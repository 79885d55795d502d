/*
 * Passes one brand entry between components as a Parcelable by turning the whole object into a
 * single JSON string with Gson. CREATOR parses that string back into a new AuthInfoItem. Gson
 * matches by field name, so fields can be added without touching the parcel code.
 */
package com.torsazo.assistant.data.network.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

/**
 * A smart-home brand (third-party account) the user can authorise, and whether the account is
 * bound; desc is the number of its devices. Parcels as its JSON.
 */
public class AuthInfoItem implements Parcelable {
    public String type;
    public String name;
    public String icon;
    public String firm;
    public String desc;
    public boolean isBind;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(new Gson().toJson(this));
    }

    public static final Creator<AuthInfoItem> CREATOR = new Creator<AuthInfoItem>() {
        @Override
        public AuthInfoItem createFromParcel(Parcel in) {
            return new Gson().fromJson(in.readString(), AuthInfoItem.class);
        }

        @Override
        public AuthInfoItem[] newArray(int size) {
            return new AuthInfoItem[size];
        }
    };
}
