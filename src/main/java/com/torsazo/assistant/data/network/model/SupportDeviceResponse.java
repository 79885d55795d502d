/*
 * Holds the supported-device reply as kinds, brands per kind and devices per brand. Only
 * SupportDevice is Parcelable, and it writes itself, its brands and their devices as one Gson JSON
 * string. So DescBean and DeviceBean travel inside it without Parcelable code of their own.
 */
package com.torsazo.assistant.data.network.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import com.google.gson.Gson;

/** The devices the smart home supports, by kind, each kind by brand. */
public class SupportDeviceResponse {
    public String status;
    public String errorMsg;
    public List<SupportDevice> data;

    /**
     * Compares with the constant first, so a null status gives false rather than an exception. The
     * match is exact, so "Success" also counts as failure.
     */
    public boolean isSuccess() {
        return "success".equals(status);
    }

    /** One kind of device (type) and its brands. Parcels as its JSON. */
    public static class SupportDevice implements Parcelable {
        public String type;
        public List<DescBean> desc;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(new Gson().toJson(this));
        }

        public static final Creator<SupportDevice> CREATOR = new Creator<SupportDevice>() {
            @Override
            public SupportDevice createFromParcel(Parcel in) {
                return new Gson().fromJson(in.readString(), SupportDevice.class);
            }

            @Override
            public SupportDevice[] newArray(int size) {
                return new SupportDevice[size];
            }
        };
    }

    /** A brand and its supported devices. */
    public static class DescBean {
        public String brand;
        public List<DeviceBean> device;
    }

    /** A device and the page that tells about it. */
    public static class DeviceBean {
        public String deviceName;
        public String deviceUrl;
    }
}
