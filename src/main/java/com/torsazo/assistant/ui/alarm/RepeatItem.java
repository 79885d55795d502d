/*
 * A value object for a repeat rule that is carried in Parcels. equals and hashCode use only the
 * unit and the count, so two items with different titles but the same rule are equal and hash
 * alike.
 */
package com.torsazo.assistant.ui.alarm;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * How an agenda repeats: every repeatVal repeatUnits ("day", "week", "month", "year"); "day" with
 * 0 means never. Two items are equal when unit and count are, whatever their titles.
 */
public class RepeatItem implements Parcelable {
    public String title;
    public String repeatUnit;
    public int repeatVal;

    public RepeatItem(String title, String repeatUnit, int repeatVal) {
        this.title = title;
        this.repeatUnit = repeatUnit;
        this.repeatVal = repeatVal;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof RepeatItem)) {
            return false;
        }
        RepeatItem other = (RepeatItem) o;
        // TextUtils.equals treats two null units as equal.
        return repeatVal == other.repeatVal && TextUtils.equals(repeatUnit, other.repeatUnit);
    }

    @Override
    public int hashCode() {
        // Leaves out title to stay consistent with equals; for example, a null unit with count 0
        // hashes to 0.
        return 31 * (repeatUnit == null ? 0 : repeatUnit.hashCode()) + repeatVal;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(repeatUnit);
        dest.writeInt(repeatVal);
    }

    public static final Creator<RepeatItem> CREATOR = new Creator<RepeatItem>() {
        @Override
        public RepeatItem createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the reads come in the order writeToParcel
            // wrote them: title, unit, count.
            return new RepeatItem(in.readString(), in.readString(), in.readInt());
        }

        @Override
        public RepeatItem[] newArray(int size) {
            return new RepeatItem[size];
        }
    };
}
