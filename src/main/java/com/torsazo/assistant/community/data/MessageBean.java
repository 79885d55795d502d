package com.torsazo.assistant.community.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.torsazo.android.common.json.JsonBean;

import mms.cns;

/**
 * 消息实体
 */

public class MessageBean implements Parcelable, JsonBean {
    @cns(a = "id")
    public long id;
    @cns(a = "type")
    public int type;
    @cns(a = "create_at")
    public String create_at;
    @cns(a = "wwid")
    public String wwid;
    @cns(a = "from_wwid")
    public String from_wwid;
    @cns(a = "from_nick_name")
    public String from_nick_name;
    @cns(a = "from_img_url_low")
    public String from_img_url_low;
    @cns(a = "post_id")
    public long post_id;
    @cns(a = "post_img_url")
    public String post_img_url;
    @cns(a = "post_author_wwid")
    public String post_author_wwid;
    @cns(a = "post_author_name")
    public String post_author_name;
    @cns(a = "comment_id")
    public String comment_id;
    @cns(a = "source_content")
    public String source_content;
    @cns(a = "source_comment_id")
    public String source_comment_id;
    @cns(a = "parent_comment_content")
    public String parent_comment_content;
    @cns(a = "comment_content")
    public String comment_content;
    @cns(a = "content")
    public String content;
    @cns(a = "read_status")
    public boolean read_status;
    @cns(a = "from_achievement_id")
    public String honorId;
    @cns(a = "from_achievement_pic")
    public String honorPic;

    /**
     * Read order follows writeToParcel, not declaration order: post_img_url comes after
     * source_comment_id here. Both lists must stay in step, or every later field is read from the
     * wrong position.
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
        // Booleans travel as one byte, 1 for true and 0 for false; any nonzero byte reads back as
        // true.
        this.read_status = in.readByte() != 0;
        this.honorId = in.readString();
        this.honorPic = in.readString();
    }

    /**
     * The Parcel constructor is protected, so other classes rebuild instances through CREATOR.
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
        dest.writeByte((byte) (this.read_status ? 1 : 0));
        dest.writeString(this.honorId);
        dest.writeString(this.honorPic);
    }

}
