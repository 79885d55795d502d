/*
 * Holds one bound device's identity, addresses, model and status as public fields, built from a
 * server BindInfo message by fromBindInfo and carried between Android components through
 * Parcelable. writeToParcel and the Parcel constructor form a pair that must keep the same field
 * order, and CREATOR is the entry point the platform uses to rebuild an instance. Comparison goes
 * through compareTo, which casts and delegates to compareDeviceInfo.
 */
package com.torsazo.assistant.ui.main.device.home.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.torsazo.android.common.json.JsonBean;
import com.torsazo.be.ticassistant.TicAssistantProto;
import com.torsazo.tichome.device.HomeInfo;

import mms.DeviceTypeResolver;

public class DeviceInfo implements Parcelable, JsonBean, Comparable {
    public String deviceId;
    public String deviceName;
    public String deviceSn;

    @Override
    public int compareTo(@NonNull Object o) {
        // The cast throws ClassCastException if another type is passed, so only DeviceInfo objects
        // can be sorted together.
        return compareDeviceInfo((DeviceInfo) o);
    }

    public int compareDeviceInfo(@NonNull DeviceInfo another) {
        // With this body every pair compares as equal, so a stable sort such as Collections.sort
        // keeps the input order.
        return 0;
    }

    public int deviceType;

    public String wwid;
    //蓝牙地址
    public String bluetoothAddress;
    //wifi地址
    public String wifiAddress;
    public String model;

    public HomeInfo homeInfo;

    public int onlineStatus;
    public long updatedAt;
    public boolean connectedQq;
    public int isQQNoVip;

    public DeviceInfo() {
    }

    public static DeviceInfo fromBindInfo(TicAssistantProto.BindInfo data) {
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.deviceId = data.getDeviceId();
        deviceInfo.deviceName = data.getDeviceName();
        deviceInfo.deviceSn = data.getDeviceSn();
        // The speaker's type (3, 6, 7, 8 ...) follows its model.
        deviceInfo.deviceType = DeviceTypeResolver.fromModel(data.getModel());
        deviceInfo.wwid = data.getWwid();
        deviceInfo.bluetoothAddress = data.getBluetoothAddress();
        deviceInfo.wifiAddress = data.getWifiAddress();
        deviceInfo.model = data.getModel();
        // onlineStatus and isQQNoVip are not taken from BindInfo; they start at the fixed values 0
        // and 1 here.
        deviceInfo.onlineStatus = 0;
        deviceInfo.updatedAt = data.getUpdatedAt();
        deviceInfo.connectedQq = data.getConnectedQq();
        deviceInfo.isQQNoVip = 1;

        return deviceInfo;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads values back by position, not by name, so any new field must
        // be written and read at the same place in both methods.
        dest.writeString(deviceId);
        dest.writeString(deviceName);
        dest.writeString(deviceSn);
        dest.writeInt(deviceType);
        dest.writeString(wwid);
        dest.writeString(bluetoothAddress);
        dest.writeString(wifiAddress);
        dest.writeString(model);
        dest.writeInt(onlineStatus);
        dest.writeLong(updatedAt);
        // The boolean goes out as one byte, 1 for true and 0 for false; the reader treats any
        // non-zero byte as true.
        dest.writeByte((byte) (connectedQq ? 1 : 0));
        dest.writeInt(isQQNoVip);
    }

    protected DeviceInfo(Parcel in) {
        deviceId = in.readString();
        deviceName = in.readString();
        deviceSn = in.readString();
        deviceType = in.readInt();
        wwid = in.readString();
        bluetoothAddress = in.readString();
        wifiAddress = in.readString();
        model = in.readString();
        onlineStatus = in.readInt();
        updatedAt = in.readLong();
        connectedQq = in.readByte() != 0;
        isQQNoVip = in.readByte();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DeviceInfo> CREATOR = new Creator<DeviceInfo>() {
        @Override
        public DeviceInfo createFromParcel(Parcel in) {
            return new DeviceInfo(in);
        }

        @Override
        public DeviceInfo[] newArray(int size) {
            return new DeviceInfo[size];
        }
    };
}
