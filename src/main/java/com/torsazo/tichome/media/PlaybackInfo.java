/*
 * Carries a player's state, position and duration, and can travel between processes or components
 * as a Parcel.
 */
package com.torsazo.tichome.media;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Where a speaker's player stands: its state, position and duration in milliseconds.
 */
public class PlaybackInfo implements Parcelable {
    public int state;
    public long position;
    public long duration;

    public PlaybackInfo() {
    }

    /**
     * Reads int, long, long in exactly the order writeToParcel writes them; changing one order
     * without the other corrupts every field.
     */
    protected PlaybackInfo(Parcel in) {
        state = in.readInt();
        position = in.readLong();
        duration = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(state);
        dest.writeLong(position);
        dest.writeLong(duration);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    /**
     * Parcelable needs this static CREATOR field to rebuild instances and arrays.
     */
    public static final Creator<PlaybackInfo> CREATOR = new Creator<PlaybackInfo>() {
        @Override
        public PlaybackInfo createFromParcel(Parcel in) {
            return new PlaybackInfo(in);
        }

        @Override
        public PlaybackInfo[] newArray(int size) {
            return new PlaybackInfo[size];
        }
    };
}
