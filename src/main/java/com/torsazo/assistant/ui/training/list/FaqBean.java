/*
 * A Parcelable holder for one question-and-answer entry, so that the entry can travel between
 * screens inside an Intent extra. writeToParcel and the Parcel constructor must stay in step: both
 * handle the same eleven fields in the same order. The CREATOR rebuilds instances through that
 * constructor.
 */
package com.torsazo.assistant.ui.training.list;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class FaqBean implements Parcelable {
    public int faqId;
    public String title;
    public String subtitle;
    public String imageUrl;
    public List<String> answers;
    public List<String> questions;
    public int sortOrder;
    public boolean enabled;
    public int type;
    public boolean visible;
    public long updateTime;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.faqId);
        dest.writeString(this.title);
        dest.writeString(this.subtitle);
        dest.writeString(this.imageUrl);
        dest.writeStringList(this.answers);
        dest.writeStringList(this.questions);
        dest.writeInt(this.sortOrder);
        // Each flag travels as one byte, 1 for true and 0 for false. The reader treats any
        // non-zero byte as true.
        dest.writeByte(this.enabled ? (byte) 1 : (byte) 0);
        dest.writeInt(this.type);
        dest.writeByte(this.visible ? (byte) 1 : (byte) 0);
        dest.writeLong(this.updateTime);
    }

    public FaqBean() {
    }

    protected FaqBean(Parcel in) {
        this.faqId = in.readInt();
        this.title = in.readString();
        this.subtitle = in.readString();
        this.imageUrl = in.readString();
        // A list that was written as null comes back as null rather than empty, so both lists may
        // be null after unparcelling.
        this.answers = in.createStringArrayList();
        this.questions = in.createStringArrayList();
        this.sortOrder = in.readInt();
        this.enabled = in.readByte() != 0;
        this.type = in.readInt();
        this.visible = in.readByte() != 0;
        this.updateTime = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<FaqBean> CREATOR = new Parcelable.Creator<FaqBean>() {
        @Override
        public FaqBean createFromParcel(Parcel source) {
            return new FaqBean(source);
        }

        @Override
        public FaqBean[] newArray(int size) {
            return new FaqBean[size];
        }
    };
}
