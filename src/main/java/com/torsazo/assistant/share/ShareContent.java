/*
 * Holds the share fields behind getters and setters and is Parcelable, so it can be put into
 * Intents and Bundles. writeToParcel and CREATOR must keep the same field order: title, desc, url,
 * bitmapUrl, then the bitmap as a nested Parcelable.
 */
package com.torsazo.assistant.share;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * What is shared: a link (title, description, address and a picture's address) or a picture.
 * It travels in intents.
 */
public class ShareContent implements Parcelable {

    /**
     * Reads fields in exactly the order writeToParcel writes them, so adding a field means
     * changing both places.
     */
    public static final Creator<ShareContent> CREATOR = new Creator<ShareContent>() {
        @Override
        public ShareContent createFromParcel(Parcel in) {
            ShareContent content = new ShareContent();
            content.title = in.readString();
            content.desc = in.readString();
            content.url = in.readString();
            content.bitmapUrl = in.readString();
            // Bitmap's class loader lets the nested Parcelable be rebuilt; a null bitmap written
            // by writeParcelable is read back as null.
            content.bitmap = in.readParcelable(Bitmap.class.getClassLoader());
            return content;
        }

        @Override
        public ShareContent[] newArray(int size) {
            return new ShareContent[size];
        }
    };

    private String title;
    private String desc;
    private String url;
    private String bitmapUrl;
    private Bitmap bitmap;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getURL() {
        return url;
    }

    public void setURL(String url) {
        this.url = url;
    }

    public String getBitmapUrl() {
        return bitmapUrl;
    }

    public void setBitmapUrl(String bitmapUrl) {
        this.bitmapUrl = bitmapUrl;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    public int describeContents() {
        // 0 because nothing in this object holds file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(desc);
        dest.writeString(url);
        dest.writeString(bitmapUrl);
        dest.writeParcelable(bitmap, flags);
    }
}
