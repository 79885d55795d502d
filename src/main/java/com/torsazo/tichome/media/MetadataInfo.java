/*
 * Describes one media item (album, artist, title, duration, image and content URLs, id, favorite
 * flag) that can travel by Parcel or by Java serialization. The Parcel order starts with artist,
 * title, album, unlike the field declaration order, and reader and writer agree on it.
 */
package com.torsazo.tichome.media;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class MetadataInfo implements Parcelable, Serializable {
    public String album;
    public String artist;
    public String title;
    public long duration;
    public String imgUrl;
    public String url;
    public String id;
    public boolean favorite;

    public MetadataInfo() {

    }

    /**
     * Reads in the same order writeToParcel writes; favorite is one byte, where any nonzero value
     * means true.
     */
    protected MetadataInfo(Parcel in) {
        artist = in.readString();
        title = in.readString();
        album = in.readString();
        duration = in.readLong();
        imgUrl = in.readString();
        url = in.readString();
        id = in.readString();
        favorite = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(artist);
        dest.writeString(title);
        dest.writeString(album);
        dest.writeLong(duration);
        dest.writeString(imgUrl);
        dest.writeString(url);
        dest.writeString(id);
        dest.writeByte((byte) (favorite ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * MediaSessionInfo passes this to createTypedArrayList to rebuild its playList.
     */
    public static final Creator<MetadataInfo> CREATOR = new Creator<MetadataInfo>() {
        @Override
        public MetadataInfo createFromParcel(Parcel in) {
            return new MetadataInfo(in);
        }

        @Override
        public MetadataInfo[] newArray(int size) {
            return new MetadataInfo[size];
        }
    };
}
