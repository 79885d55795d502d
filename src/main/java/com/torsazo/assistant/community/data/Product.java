/*
 * Describes a product with its source link, price, name, image and status, all kept as strings
 * under the JSON keys in the annotations. It is Parcelable and writes and reads back its five
 * strings in one fixed order.
 */
package com.torsazo.assistant.community.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 商品实体
 */

public class Product implements Parcelable {
    @SerializedName("src")
    public String sourceUrl;

    /**
     * Price stays a string as received, so no numeric formatting or checking happens here.
     */
    @SerializedName("price")
    public String price;
    @SerializedName("name")
    public String productName;

    @SerializedName("img_src")
    public String imageUrl;

    @SerializedName("status")
    public String status;

    /**
     * The only constructor. Its five reads must follow writeToParcel's order: source, price, name,
     * image, status.
     */
    protected Product(Parcel in) {
        this.sourceUrl = in.readString();
        this.price = in.readString();
        this.productName = in.readString();
        this.imageUrl = in.readString();
        this.status = in.readString();
    }

    public static final Creator<Product> CREATOR = new Creator<Product>() {
        @Override
        public Product createFromParcel(Parcel source) {
            return new Product(source);
        }

        @Override
        public Product[] newArray(int size) {
            return new Product[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.sourceUrl);
        dest.writeString(this.price);
        dest.writeString(this.productName);
        dest.writeString(this.imageUrl);
        dest.writeString(this.status);
    }
}
