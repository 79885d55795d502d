/*
 * Gathers a user's bound device, profile and car location from TigerProto messages into one object
 * that Gson maps by its annotated keys and that Android can pass in a Parcel. from copies fields
 * out of the proto messages and leaves a nested part null when its source is missing. Each
 * Parcelable class writes its fields in a fixed order, and its Parcel constructor reads them back
 * in that same order. MirrorInfo writes its three nested parts with writeParcelable, so a null
 * part reads back as null.
 */
package com.torsazo.ticmirror.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.torsazo.android.common.json.JsonBean;
import com.torsazo.be.ticauto.TigerProto;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class MirrorInfo implements Parcelable, JsonBean, Serializable {
    /**
     * Set to true only by from, and only when the device type is TICMIRROR; otherwise it stays
     * false.
     */
    @SerializedName("is_mirror_device") public boolean isMirrorDevice;
    @SerializedName("has_device") public boolean hasDevice;
    @SerializedName("device_info") public DeviceInfo deviceInfo;
    @SerializedName("user_profile") public UserProfile userProfile;
    @SerializedName("car_info") public CarInfo carInfo;

    /**
     * userInfo must not be null, while location may be null and then carInfo stays null. Each
     * nested object is created only after its source passes the check before it.
     */
    public static MirrorInfo from(TigerProto.UserInfo userInfo, TigerProto.CarInfo location) {
        MirrorInfo mirrorInfo = new MirrorInfo();
        mirrorInfo.hasDevice = userInfo.hasDevice();
        if (userInfo.getDevice() != null) {
            mirrorInfo.deviceInfo = new DeviceInfo();
            mirrorInfo.deviceInfo.uid = userInfo.getDevice().getUid();
            mirrorInfo.deviceInfo.imei = userInfo.getDevice().getImei();
            mirrorInfo.deviceInfo.sn = userInfo.getDevice().getSn();
            mirrorInfo.deviceInfo.boundAt = userInfo.getDevice().getBoundAt();
            mirrorInfo.deviceInfo.nickName = userInfo.getDevice().getNickname();
            // from never sets deviceType, so it stays 0 in objects built here even though it is
            // serialized and parceled.
            mirrorInfo.deviceInfo.deviceId = userInfo.getDevice().getId();
            if (userInfo.getDevice().getType() == TigerProto.DeviceMessage.DeviceType.TICMIRROR) {
                mirrorInfo.isMirrorDevice = true;
            }
        }

        if (userInfo.getUserProfile() != null) {
            mirrorInfo.userProfile = new UserProfile();
            mirrorInfo.userProfile.phone = userInfo.getUserProfile().getPhone();
            mirrorInfo.userProfile.wwid = userInfo.getUserProfile().getWwid();
            mirrorInfo.userProfile.imgUrlLow = userInfo.getUserProfile().getImgUrlLow();
        }

        // Both the car message and its latest location must be present; if either is missing, no
        // CarInfo is created.
        if (location != null && location.getLatestLocation() != null) {
            mirrorInfo.carInfo = new CarInfo();
            mirrorInfo.carInfo.latPoint = location.getLatestLocation().getLat();
            mirrorInfo.carInfo.lngPoint = location.getLatestLocation().getLng();
            mirrorInfo.carInfo.timestamp = location.getLatestLocation().getTimestamp();
            mirrorInfo.carInfo.dataAvailable = location.getDataAvailable();
            // dataRemain is copied only when data is available and otherwise stays 0, so a reader
            // should check dataAvailable first, because 0 alone cannot tell "no data" from "none
            // remaining".
            if (location.getDataAvailable()) {
                mirrorInfo.carInfo.dataRemain = location.getDataRemain();
            }
        }

        return mirrorInfo;
    }

    public static class DeviceInfo implements Parcelable {
        @SerializedName("uid") public String uid;
        @SerializedName("imei") public String imei;
        @SerializedName("sn") public String sn;
        @SerializedName("bound_at") public long boundAt;
        @SerializedName("nick_name") public String nickName;
        /**
         * The JSON key "id" maps to deviceId, not to a field named id.
         */
        @SerializedName("id") public int deviceId;
        @SerializedName("type") public int deviceType;

        public DeviceInfo() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The order here must match the Parcel constructor: uid, imei, sn, boundAt, nickName,
         * deviceId, deviceType. Changing one side without the other shifts every later field.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.uid);
            dest.writeString(this.imei);
            dest.writeString(this.sn);
            dest.writeLong(this.boundAt);
            dest.writeString(this.nickName);
            dest.writeInt(this.deviceId);
            dest.writeInt(this.deviceType);
        }

        protected DeviceInfo(Parcel in) {
            this.uid = in.readString();
            this.imei = in.readString();
            this.sn = in.readString();
            this.boundAt = in.readLong();
            this.nickName = in.readString();
            this.deviceId = in.readInt();
            this.deviceType = in.readInt();
        }

        /**
         * Android looks this field up by name to rebuild a DeviceInfo from a Parcel.
         * createFromParcel delegates to readParcel, which is not part of the Creator interface and
         * just calls the protected constructor.
         */
        public static final Creator<DeviceInfo> CREATOR = new Creator<DeviceInfo>() {
            public DeviceInfo readParcel(Parcel source) {
                return new DeviceInfo(source);
            }

            @Override
            public DeviceInfo[] newArray(int size) {
                return new DeviceInfo[size];
            }

            @Override
            public DeviceInfo createFromParcel(Parcel in) {
                return readParcel(in);
            }

        };
    }

    public static class UserProfile implements Parcelable {
        @SerializedName("phone") public String phone;
        @SerializedName("wwid") public String wwid;
        @SerializedName("img_url_low") public String imgUrlLow;

        public UserProfile() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The order is phone, wwid, imgUrlLow, and it must stay in step with the Parcel
         * constructor below.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.phone);
            dest.writeString(this.wwid);
            dest.writeString(this.imgUrlLow);
        }

        protected UserProfile(Parcel in) {
            this.phone = in.readString();
            this.wwid = in.readString();
            this.imgUrlLow = in.readString();
        }

        /**
         * Rebuilds a UserProfile through the protected Parcel constructor, in the same way
         * DeviceInfo.CREATOR does.
         */
        public static final Creator<UserProfile> CREATOR = new Creator<UserProfile>() {
            public UserProfile readParcel(Parcel source) {
                return new UserProfile(source);
            }

            @Override
            public UserProfile[] newArray(int size) {
                return new UserProfile[size];
            }

            @Override
            public UserProfile createFromParcel(Parcel in) {
                return readParcel(in);
            }

        };
    }

    public static class CarInfo implements Parcelable {
        @SerializedName("lat_point") public double latPoint;
        @SerializedName("lng_point") public double lngPoint;
        @SerializedName("timestamp") public long timestamp;
        @SerializedName("data_available") public boolean dataAvailable;
        @SerializedName("data_remain") public long dataRemain;

        public CarInfo() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeDouble(this.latPoint);
            dest.writeDouble(this.lngPoint);
            dest.writeLong(this.timestamp);
            // The boolean is stored as a single byte, 1 or 0, and the Parcel constructor turns it
            // back with != 0, so any nonzero byte reads as true.
            dest.writeByte(this.dataAvailable ? (byte) 1 : (byte) 0);
            dest.writeLong(this.dataRemain);
        }

        protected CarInfo(Parcel in) {
            this.latPoint = in.readDouble();
            this.lngPoint = in.readDouble();
            this.timestamp = in.readLong();
            this.dataAvailable = in.readByte() != 0;
            this.dataRemain = in.readLong();
        }

        /**
         * Used by MirrorInfo's readParcelable to rebuild the car part.
         */
        public static final Creator<CarInfo> CREATOR = new Creator<CarInfo>() {

            public CarInfo readParcel(Parcel source) {
                return new CarInfo(source);
            }

            @Override
            public CarInfo[] newArray(int size) {
                return new CarInfo[size];
            }

            @Override
            public CarInfo createFromParcel(Parcel in) {
                return readParcel(in);
            }
        };
    }

    /**
     * Used by from; it starts with every nested part null and both flags false.
     */
    public MirrorInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // hasDevice is written before isMirrorDevice, and the Parcel constructor reads the two
        // bytes in that same order.
        dest.writeByte(this.hasDevice ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isMirrorDevice ? (byte) 1 : (byte) 0);
        // writeParcelable stores the class name before the object's fields, or a null marker, so a
        // part that from left null survives the round trip as null.
        dest.writeParcelable(this.deviceInfo, flags);
        dest.writeParcelable(this.userProfile, flags);
        dest.writeParcelable(this.carInfo, flags);
    }

    protected MirrorInfo(Parcel in) {
        this.hasDevice = in.readByte() != 0;
        this.isMirrorDevice = in.readByte() != 0;
        // Each nested class's loader is passed so readParcelable can resolve the class name that
        // writeParcelable stored.
        this.deviceInfo = in.readParcelable(DeviceInfo.class.getClassLoader());
        this.userProfile = in.readParcelable(UserProfile.class.getClassLoader());
        this.carInfo = in.readParcelable(CarInfo.class.getClassLoader());
    }

    public static final Creator<MirrorInfo> CREATOR = new Creator<MirrorInfo>() {
        public MirrorInfo readParcel(Parcel source) {
            return new MirrorInfo(source);
        }

        @Override
        public MirrorInfo[] newArray(int size) {
            return new MirrorInfo[size];
        }

        @Override
        public MirrorInfo createFromParcel(Parcel in) {
            return readParcel(in);
        }

    };
}
