/*
 * Passes one recommended track between components as a Parcelable. writeToParcel writes title,
 * artist, coverUrl and query in that order, and the protected constructor, reached through
 * CREATOR, reads them back in the same order. The getters return the fields as they are, so null
 * stays null.
 */
package com.torsazo.assistant.data.network.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A recommended track of the music FM: its title, artist, cover and the voice query that plays it.
 */
public class RecommendMusicResponseItem implements Parcelable {
    public String title;
    public String artist;
    public String coverUrl;
    public String query;

    public RecommendMusicResponseItem() {
    }

    /**
     * A new field must be written and read at the same position on both sides. Otherwise the
     * strings after it come back shifted into the wrong fields.
     */
    protected RecommendMusicResponseItem(Parcel in) {
        title = in.readString();
        artist = in.readString();
        coverUrl = in.readString();
        query = in.readString();
    }

    public String getTitle() {
        return title;
    }

    public String getArtist() {
        return artist;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getQuery() {
        return query;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(artist);
        dest.writeString(coverUrl);
        dest.writeString(query);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RecommendMusicResponseItem> CREATOR = new Creator<RecommendMusicResponseItem>() {
        @Override
        public RecommendMusicResponseItem createFromParcel(Parcel in) {
            return new RecommendMusicResponseItem(in);
        }

        @Override
        public RecommendMusicResponseItem[] newArray(int size) {
            return new RecommendMusicResponseItem[size];
        }
    };
}
