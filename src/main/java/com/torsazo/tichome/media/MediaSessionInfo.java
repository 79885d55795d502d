/*
 * Carries a media session's state through a Parcel: client identity, playback and metadata, play
 * state, volume, queue, repeat mode and favorite support. The Parcel constructor reads fields in
 * exactly the order writeToParcel writes them, and CREATOR lets Android rebuild single instances
 * and arrays. Nested playbackInfo, metadataInfo and playList entries go through their own
 * Parcelable code.
 */
package com.torsazo.tichome.media;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class MediaSessionInfo implements Parcelable {
    public String clientName;
    public String clientPkg;
    public PlaybackInfo playbackInfo;
    public MetadataInfo metadataInfo;
    public boolean playing = false;
    public int transportFlags;
    public int current_volume;
    public int max_volume;
    public List<MetadataInfo> playList;
    public int repeatMode;
    public String mediaType;
    public boolean supportFavorite;

    public MediaSessionInfo() {

    }

    /**
     * Must mirror writeToParcel field by field; adding, removing or reordering a field on only one
     * side shifts every later read.
     */
    protected MediaSessionInfo(Parcel in) {
        clientName = in.readString();
        clientPkg = in.readString();
        playbackInfo = in.readParcelable(PlaybackInfo.class.getClassLoader());
        metadataInfo = in.readParcelable(MetadataInfo.class.getClassLoader());
        // Booleans travel as one byte, 1 for true and 0 for false; any nonzero byte reads back as
        // true.
        playing = in.readByte() != 0;
        transportFlags = in.readInt();
        current_volume = in.readInt();
        max_volume = in.readInt();
        playList = in.createTypedArrayList(MetadataInfo.CREATOR);
        repeatMode = in.readInt();
        mediaType = in.readString();
        supportFavorite = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(clientName);
        dest.writeString(clientPkg);
        dest.writeParcelable(playbackInfo, flags);
        dest.writeParcelable(metadataInfo, flags);
        dest.writeByte((byte) (playing ? 1 : 0));
        dest.writeInt(transportFlags);
        dest.writeInt(current_volume);
        dest.writeInt(max_volume);
        dest.writeTypedList(playList);
        dest.writeInt(repeatMode);
        dest.writeString(mediaType);
        dest.writeByte((byte) (supportFavorite ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MediaSessionInfo> CREATOR = new Creator<MediaSessionInfo>() {
        @Override
        public MediaSessionInfo createFromParcel(Parcel in) {
            return new MediaSessionInfo(in);
        }

        @Override
        public MediaSessionInfo[] newArray(int size) {
            return new MediaSessionInfo[size];
        }
    };
}
