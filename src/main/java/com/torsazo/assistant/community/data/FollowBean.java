/*
 * Holds one recommended-follow entry. Gson fills it from the JSON keys named in the SerializedName
 * annotations, and Android components pass it between them as a Parcelable. writeToParcel and the
 * Parcel constructor handle the same six fields in the same order.
 */
package com.torsazo.assistant.community.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.torsazo.android.common.json.JsonBean;

import com.google.gson.annotations.SerializedName;

/**
 * 推荐关注
 */

public class FollowBean implements Parcelable, JsonBean {
    @SerializedName("id")
    public String id;
    @SerializedName("wwid")
    public String wwid;
    @SerializedName("nick_name")
    public String nickName;
    @SerializedName("img_url_low")
    public String imgUrl;
    @SerializedName("following_status")
    public int followingStatus;
    @SerializedName("recommend_type")
    public int recommendType;

    /**
     * Android rebuilds instances from a Parcel through this public static field, which must be
     * named CREATOR.
     */
    public static final Creator<FollowBean> CREATOR = new Creator<FollowBean>() {
        @Override
        public FollowBean createFromParcel(Parcel source) {
            return new FollowBean(source);
        }

        @Override
        public FollowBean[] newArray(int size) {
            return new FollowBean[size];
        }
    };

    /**
     * Must read fields in exactly the order writeToParcel writes them, four strings and then two
     * ints; any mismatch shifts every later value into the wrong field.
     */
    protected FollowBean(Parcel in) {
        this.id = in.readString();
        this.wwid = in.readString();
        this.nickName = in.readString();
        this.imgUrl = in.readString();
        this.followingStatus = in.readInt();
        this.recommendType = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.wwid);
        dest.writeString(this.nickName);
        dest.writeString(this.imgUrl);
        dest.writeInt(this.followingStatus);
        dest.writeInt(this.recommendType);
    }

    /**
     * No-argument constructor for Gson and for code that fills the fields by hand.
     */
    public FollowBean() {
    }
}
