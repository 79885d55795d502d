/*
 * A compact user record with id, VIP flag, nickname, avatar, post count and follow state, parsed
 * by Gson and passed as a Parcelable. Its identity is the wwid alone, because equals compares only
 * that field.
 */
package com.torsazo.assistant.community.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.torsazo.android.common.json.JsonBean;

import com.google.gson.annotations.SerializedName;

/**
 * 简单的用户信息
 */

public class SimpleUserData implements Parcelable, JsonBean {
    @SerializedName("wwid")
    public String wwid;
    @SerializedName("vip")
    public boolean isVip;
    @SerializedName("nick_name")
    public String nickName;
    @SerializedName("img_url_low")
    public String icon;
    @SerializedName("post_num")
    public int postNum;
    @SerializedName("following_status")
    public int followingStatus;

    public static final Creator<SimpleUserData> CREATOR = new Creator<SimpleUserData>() {
        @Override
        public SimpleUserData createFromParcel(Parcel source) {
            return new SimpleUserData(source);
        }

        @Override
        public SimpleUserData[] newArray(int size) {
            return new SimpleUserData[size];
        }
    };

    /**
     * Reads wwid, the VIP byte, nickname, icon and followingStatus in writeToParcel's order.
     * postNum is not in the parcel, so it comes back as 0.
     */
    protected SimpleUserData(Parcel in) {
        this.wwid = in.readString();
        this.isVip = in.readByte() != 0;
        this.nickName = in.readString();
        this.icon = in.readString();
        this.followingStatus = in.readInt();

    }

    public SimpleUserData() {

    }

    /**
     * Two instances are equal when they are the same class and have the same non-null wwid. For
     * example, two records with wwid "a" but different nicknames are equal, and a record whose
     * wwid is null equals only itself.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        SimpleUserData that = (SimpleUserData) obj;
        return wwid != null && wwid.equals(that.wwid);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.wwid);
        dest.writeByte((byte) (this.isVip ? 1 : 0));
        dest.writeString(this.nickName);
        dest.writeString(this.icon);
        dest.writeInt(this.followingStatus);
    }
}
