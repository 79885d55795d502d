/*
 * Holds a user's full profile: status, VIP and recommended flags, ban fields, timestamps, follow
 * counts, city, follow state, post count and an optional medal. Gson fills it from the annotated
 * JSON keys. As a Parcelable it writes its own fields and then the nested Metal, which parcels
 * itself the same way. writeToParcel and the Parcel constructor must share one field order for the
 * round trip to work.
 */
package com.torsazo.assistant.community.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.torsazo.android.common.json.JsonBean;

import com.google.gson.annotations.SerializedName;

/**
 * 个人的信息内容
 */

public class UserBean implements Parcelable, JsonBean {
    @SerializedName("wwid")
    public String wwid;
    @SerializedName("status")
    public int status;
    @SerializedName("vip")
    public boolean vip;
    @SerializedName("img_url_low")
    public String imgUrl;
    @SerializedName("nick_name")
    public String nickName;
    /**
     * Both ban fields stay as the raw JSON strings; nothing here parses them or combines them.
     */
    @SerializedName("forbid_at")
    public String forbidAt;
    @SerializedName("forbid_minute")
    public String forbidMinute;
    @SerializedName("recommend")
    public boolean recommend;   //是否是推荐的作者
    @SerializedName("create_at")
    public String create_at;
    @SerializedName("update_at")
    public String updateAt;
    @SerializedName("recommend_at")
    public String recommendAt;
    /**
     * The follow counts are longs, and they go through writeLong and readLong to keep the full
     * range.
     */
    @SerializedName("following_num")
    public long followingNum;
    @SerializedName("followed_num")
    public long followedNum;
    @SerializedName("city_name")
    public String cityName;
    @SerializedName("following_status")
    public int followingStatus;
    /**
     * The JSON key is medal while the field and class are named Metal; if the key is absent the
     * field stays null.
     */
    @SerializedName("medal")
    public Metal metal;

    @SerializedName("post_num")
    public int postNum;

    /**
     * postNum is read right after recommendAt, which matches writeToParcel rather than the
     * declaration order.
     */
    protected UserBean(Parcel in) {
        this.wwid = in.readString();
        this.status = in.readInt();
        this.vip = in.readByte() != 0;
        this.imgUrl = in.readString();
        this.nickName = in.readString();
        this.forbidAt = in.readString();
        this.forbidMinute = in.readString();
        this.recommend = in.readByte() != 0;
        this.create_at = in.readString();
        this.updateAt = in.readString();
        this.recommendAt = in.readString();
        this.postNum = in.readInt();
        this.followingNum = in.readLong();
        this.followedNum = in.readLong();
        this.cityName = in.readString();
        this.followingStatus = in.readInt();
        // Passes Metal's class loader so the nested object can be rebuilt; a null metal written by
        // writeParcelable reads back as null.
        this.metal = in.readParcelable(Metal.class.getClassLoader());
    }

    public UserBean() {
    }

    public static final Creator<UserBean> CREATOR = new Creator<UserBean>() {
        @Override
        public UserBean createFromParcel(Parcel source) {
            return new UserBean(source);
        }

        @Override
        public UserBean[] newArray(int size) {
            return new UserBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.wwid);
        dest.writeInt(this.status);
        dest.writeByte((byte) (this.vip ? 1 : 0));
        dest.writeString(this.imgUrl);
        dest.writeString(this.nickName);
        dest.writeString(this.forbidAt);
        dest.writeString(this.forbidMinute);
        dest.writeByte((byte) (this.recommend ? 1 : 0));
        dest.writeString(this.create_at);
        dest.writeString(this.updateAt);
        dest.writeString(this.recommendAt);
        dest.writeInt(this.postNum);
        dest.writeLong(this.followingNum);
        dest.writeLong(this.followedNum);
        dest.writeString(this.cityName);
        dest.writeInt(this.followingStatus);
        // Writes the nested medal with the same flags; Parcel records its class name so
        // readParcelable can find its CREATOR.
        dest.writeParcelable(this.metal, flags);
    }

    /**
     * Medal shown with a user: the achievement id, its name, and small and large picture links,
     * all strings parcelled in declaration order.
     */
    public static class Metal implements Parcelable, JsonBean {
        @SerializedName("achievement_id")
        public String id;
        @SerializedName("achievement_name")
        public String name;
        @SerializedName("pic")
        public String icon;
        @SerializedName("big_pic")
        public String bigPic;

        /**
         * Reads the four strings in the same order writeToParcel writes them.
         */
        protected Metal(Parcel in) {
            this.id = in.readString();
            this.name = in.readString();
            this.icon = in.readString();
            this.bigPic = in.readString();
        }

        public static final Creator<Metal> CREATOR = new Creator<Metal>() {
            @Override
            public Metal createFromParcel(Parcel source) {
                return new Metal(source);
            }

            @Override
            public Metal[] newArray(int size) {
                return new Metal[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.id);
            dest.writeString(this.name);
            dest.writeString(this.icon);
            dest.writeString(this.bigPic);
        }

    }
}
