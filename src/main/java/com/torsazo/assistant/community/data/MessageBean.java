/*
 * Carries one notification message as parsed by Gson: the sender, the related post and comments,
 * its read state and an optional achievement. It is Parcelable, so writeToParcel and the Parcel
 * constructor must stay paired. Both walk the same twenty fields in the same sequence, and that
 * sequence is not the order in which the fields are declared.
 */
package com.torsazo.assistant.community.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.torsazo.android.common.json.JsonBean;

import com.google.gson.annotations.SerializedName;

/**
 * 消息实体
 */

public class MessageBean implements Parcelable, JsonBean {
    @SerializedName("id")
    public long id;
    @SerializedName("type")
    public int type;
    /**
     * Kept as the raw string from JSON; nothing in this class parses it as a date.
     */
    @SerializedName("create_at")
    public String create_at;
    @SerializedName("wwid")
    public String wwid;
    @SerializedName("from_wwid")
    public String from_wwid;
    @SerializedName("from_nick_name")
    public String from_nick_name;
    @SerializedName("from_img_url_low")
    public String from_img_url_low;
    @SerializedName("post_id")
    public long post_id;
    @SerializedName("post_img_url")
    public String post_img_url;
    @SerializedName("post_author_wwid")
    public String post_author_wwid;
    @SerializedName("post_author_name")
    public String post_author_name;
    @SerializedName("comment_id")
    public String comment_id;
    @SerializedName("source_content")
    public String source_content;
    @SerializedName("source_comment_id")
    public String source_comment_id;
    @SerializedName("parent_comment_content")
    public String parent_comment_content;
    @SerializedName("comment_content")
    public String comment_content;
    @SerializedName("content")
    public String content;
    @SerializedName("read_status")
    public boolean read_status;
    /**
     * Filled from the from_achievement_id key; the pic key below feeds honorPic in the same way.
     */
    @SerializedName("from_achievement_id")
    public String honorId;
    @SerializedName("from_achievement_pic")
    public String honorPic;

    /**
     * post_img_url is read after source_comment_id, not where it is declared, to match
     * writeToParcel. Reordering only one side would hand each later string to the wrong field.
     */
    protected MessageBean(Parcel in) {
        this.id = in.readLong();
        this.type = in.readInt();
        this.create_at = in.readString();
        this.wwid = in.readString();
        this.from_wwid = in.readString();
        this.from_nick_name = in.readString();
        this.from_img_url_low = in.readString();
        this.post_id = in.readLong();
        this.post_author_wwid = in.readString();
        this.post_author_name = in.readString();
        this.comment_id = in.readString();
        this.source_content = in.readString();
        this.source_comment_id = in.readString();
        this.post_img_url = in.readString();
        this.parent_comment_content = in.readString();
        this.comment_content = in.readString();
        this.content = in.readString();
        // Any non-zero byte becomes true, matching the 1 or 0 that writeToParcel writes.
        this.read_status = in.readByte() != 0;
        this.honorId = in.readString();
        this.honorPic = in.readString();
    }

    /**
     * Used by Gson and by callers that fill fields directly; every field starts as null, zero or
     * false.
     */
    public MessageBean() {
    }

    public static final Creator<MessageBean> CREATOR = new Creator<MessageBean>() {
        @Override
        public MessageBean createFromParcel(Parcel source) {
            return new MessageBean(source);
        }

        @Override
        public MessageBean[] newArray(int size) {
            return new MessageBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeInt(this.type);
        dest.writeString(this.create_at);
        dest.writeString(this.wwid);
        dest.writeString(this.from_wwid);
        dest.writeString(this.from_nick_name);
        dest.writeString(this.from_img_url_low);
        dest.writeLong(this.post_id);
        dest.writeString(this.post_author_wwid);
        dest.writeString(this.post_author_name);
        dest.writeString(this.comment_id);
        dest.writeString(this.source_content);
        dest.writeString(this.source_comment_id);
        dest.writeString(this.post_img_url);
        dest.writeString(this.parent_comment_content);
        dest.writeString(this.comment_content);
        dest.writeString(this.content);
        // The boolean goes out as a single byte, 1 for true and 0 for false.
        dest.writeByte((byte) (this.read_status ? 1 : 0));
        dest.writeString(this.honorId);
        dest.writeString(this.honorPic);
    }

}
