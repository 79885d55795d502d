/*
 * Carries one picked picture or video between Android components as a Parcelable. writeToParcel
 * writes the five fields in a fixed order, and CREATOR hands the Parcel to the protected
 * constructor, which reads them back in that same order.
 */
package com.torsazo.assistant.community.widget.photopicker.entity;

import android.os.Parcel;
import android.os.Parcelable;

/** A picture or video picked from the device: its file, thumbnail, size and length (ms). */
public class Photo implements Parcelable {
    public String path;
    public String thumbnailPath;
    public int width;
    public int height;
    public long duration;

    public Photo() {
    }

    /**
     * The reads must match writeToParcel one for one, because a Parcel keeps no field names. If a
     * field is added on one side only, every later value shifts, and duration would be read from
     * the wrong bytes.
     */
    protected Photo(Parcel in) {
        path = in.readString();
        thumbnailPath = in.readString();
        width = in.readInt();
        height = in.readInt();
        duration = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeString(thumbnailPath);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeLong(duration);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Photo> CREATOR = new Creator<Photo>() {
        @Override
        public Photo createFromParcel(Parcel in) {
            return new Photo(in);
        }

        @Override
        public Photo[] newArray(int size) {
            return new Photo[size];
        }
    };
}
