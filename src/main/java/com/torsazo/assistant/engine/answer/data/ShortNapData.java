/*
 * Declares a data source, keyed by a fixed string, whose records are Entry objects, and tells Gson
 * how to read a response as DataResponse<Entry>. Entry holds one playable item: its title, play
 * and image URLs, source, duration, document id and favorite flag. Entry is filled from JSON
 * through the SerializedName keys and passed between Android components as a Parcelable, so its
 * Parcel constructor and writeToParcel must agree on the field order.
 */
package com.torsazo.assistant.engine.answer.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.RestrictTo;

import java.lang.reflect.Type;

import mms.BaseDataSource;
import mms.DataConfig;
import mms.DataResponse;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

public class ShortNapData extends BaseDataSource<ShortNapData.Entry> {
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public ShortNapData(@NonNull DataConfig config) {
        // The fixed string is passed to the base class as this source's key, together with the
        // caller's config.
        super("xiaoshuimian_one", config);
    }

    @Override
    public Type getDataType() {
        // The empty anonymous TypeToken subclass keeps the generic argument at runtime, so Gson
        // sees the full DataResponse<Entry> type rather than an erased DataResponse.
        return new TypeToken<DataResponse<Entry>>() {
        }.getType();
    }

    public static class Entry implements Parcelable {
        @SerializedName("title")
        private String title;

        @SerializedName("playUrl")
        private String playUrl;

        @SerializedName("imgUrl")
        private String imgUrl;

        @SerializedName("source")
        private String source;

        @SerializedName("sourceHost")
        private String sourceHost;

        @SerializedName("playDuration")
        private long playDuration;

        @SerializedName("docid")
        private String docId;

        @SerializedName("isFavorite")
        private boolean favorite;

        /**
         * Reads fields in the same order writeToParcel writes them: title, playUrl, playDuration,
         * source, sourceHost, docId, favorite, imgUrl. imgUrl comes last on both sides although it
         * is declared third; reordering only one side would shift every later value.
         */
        protected Entry(Parcel in) {
            title = in.readString();
            playUrl = in.readString();
            playDuration = in.readLong();
            source = in.readString();
            sourceHost = in.readString();
            docId = in.readString();
            // A boolean travels as one byte: writeToParcel writes 1 for true and 0 for false, and
            // any nonzero byte reads back as true.
            favorite = in.readByte() != 0;
            imgUrl = in.readString();
        }

        @NonNull
        public String getTitle() {
            return title;
        }

        @NonNull
        public String getPlayUrl() {
            return playUrl;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(title);
            dest.writeString(playUrl);
            dest.writeLong(playDuration);
            dest.writeString(source);
            dest.writeString(sourceHost);
            dest.writeString(docId);
            dest.writeByte((byte) (favorite ? 1 : 0));
            dest.writeString(imgUrl);
        }

        /**
         * Android uses this to rebuild single Entry objects and arrays from a Parcel; it delegates
         * to the Parcel constructor.
         */
        public static final Parcelable.Creator<Entry> CREATOR = new Creator<Entry>() {
            @Override
            public Entry createFromParcel(Parcel in) {
                return new Entry(in);
            }

            @Override
            public Entry[] newArray(int size) {
                return new Entry[size];
            }
        };
    }
}
