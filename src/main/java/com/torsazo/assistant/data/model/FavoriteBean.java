/*
 * Holds one favourite as parsed from JSON, where @SerializedName maps the snake_case keys to the
 * fields. It passes between components as a Parcelable: the protected constructor reads the eleven
 * values in the order writeToParcel writes them. equals and hashCode look at id only, and a null
 * id hashes to 0.
 */
package com.torsazo.assistant.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A favourite of the user's: an article (link, source, picture) or something to play (title,
 * artist, the query that plays it). Two favourites are the same when their ids are.
 */
public class FavoriteBean implements Parcelable {
    public String id;
    @SerializedName("article_id")
    public String articleId;
    public String title;
    @SerializedName("link_url")
    public String linkUrl;
    public String source;
    public String image;
    @SerializedName("category")
    public String categoryName;
    public String type;
    @SerializedName("add_time")
    public long addTime;
    public String query;
    public String artist;

    public FavoriteBean() {
    }

    /**
     * The order must mirror writeToParcel exactly, with addTime the only long among the strings.
     * Swapping any two reads mixes up values, since a Parcel keeps no field names.
     */
    protected FavoriteBean(Parcel in) {
        id = in.readString();
        articleId = in.readString();
        title = in.readString();
        linkUrl = in.readString();
        source = in.readString();
        image = in.readString();
        categoryName = in.readString();
        type = in.readString();
        addTime = in.readLong();
        query = in.readString();
        artist = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(articleId);
        dest.writeString(title);
        dest.writeString(linkUrl);
        dest.writeString(source);
        dest.writeString(image);
        dest.writeString(categoryName);
        dest.writeString(type);
        dest.writeLong(addTime);
        dest.writeString(query);
        dest.writeString(artist);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Returns false whenever this id is null, even against another bean with a null id. Otherwise
     * it compares the id text only.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof FavoriteBean && id != null && id.equals(((FavoriteBean) o).id);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }

    public static final Creator<FavoriteBean> CREATOR = new Creator<FavoriteBean>() {
        @Override
        public FavoriteBean createFromParcel(Parcel in) {
            return new FavoriteBean(in);
        }

        @Override
        public FavoriteBean[] newArray(int size) {
            return new FavoriteBean[size];
        }
    };
}
