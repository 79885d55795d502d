/*
 * Holds a name with optional subtitle, tag and icon strings plus enabled and selected flags, and
 * can be written to a Parcel and rebuilt from one.
 */
package com.torsazo.assistant.ui.widget.gandedrecyclerview;

import android.os.Parcel;
import android.os.Parcelable;

public class RightBean implements Parcelable {
    private String name;
    private String subtitle;
    private String tag;
    private boolean enabled;
    private String icon;
    private boolean selected;

    /**
     * All other fields stay null or false; enabled has no setter, so only a parcel can make it
     * true.
     */
    public RightBean(String name) {
        this.name = name;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }

    public String getName() {
        return name;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    /**
     * Lets the framework rebuild single instances and arrays of them from a Parcel.
     */
    public static final Creator<RightBean> CREATOR = new Creator<RightBean>() {
        public RightBean createFromParcel(Parcel in) {
            return new RightBean(in);
        }

        public RightBean[] newArray(int size) {
            return new RightBean[size];
        }
    };

    /**
     * Reads the fields in exactly the order writeToParcel writes them; changing one order without
     * the other shifts every later field.
     */
    protected RightBean(Parcel in) {
        name = in.readString();
        subtitle = in.readString();
        tag = in.readString();
        // Each boolean travels as one byte, 1 for true and 0 for false.
        enabled = in.readByte() != 0;
        icon = in.readString();
        selected = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(name);
        parcel.writeString(subtitle);
        parcel.writeString(tag);
        parcel.writeByte((byte) (enabled ? 1 : 0));
        parcel.writeString(icon);
        parcel.writeByte((byte) (selected ? 1 : 0));
    }
}
