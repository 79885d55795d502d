/*
 * Holds one scanned Bluetooth LE device: its name, MAC address, signal strength and raw payload
 * bytes. For a Parcel, it writes the payload, then rssi in a one-element int array, then name and
 * MAC in a three-element string array whose last slot is always null. The private constructor
 * reads those arrays back using the same sizes. Equality and hashing look only at the MAC.
 */
package com.torsazo.ticpod.ble.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class BLEDevice implements Parcelable {
    
    private String deviceName;
    private String mac;
    private int rssi;

    private byte[] payload;
    public BLEDevice() {
        
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    /**
     * rssi has no getter; it is read back only through the Parcel and toString.
     */
    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public byte[] getPayload() {
        return payload;
    }

    public void setPayload(byte[] payload) {
        this.payload = payload;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(payload);

        // readIntArray and readStringArray expect an array of the same length as the one written,
        // so the sizes 1 and 3 must match between writing and reading.
        int[] ints = new int[]{rssi};
        dest.writeIntArray(ints);

        // The third slot is always null and is read back but ignored.
        String[] strings = new String[]{deviceName, mac, null};
        dest.writeStringArray(strings);
    }

    public static final Parcelable.Creator<BLEDevice> CREATOR = new Parcelable.Creator() {

        public BLEDevice readParcel(Parcel source) {
            return new BLEDevice(source);
        }


        public BLEDevice[] newArray(int size) {
            return new BLEDevice[size];
        }


        public BLEDevice createFromParcel(Parcel in) {
            return readParcel(in);
        }
    };

    private BLEDevice(Parcel in) {
        // A null payload is written as null and comes back as null here.
        byte[] bytes = in.createByteArray();
        setPayload(bytes);

        int[] ints = new int[1];
        in.readIntArray(ints);
        setRssi(ints[0]);

        String[] strings = new String[3];
        in.readStringArray(strings);
        setDeviceName(strings[0]);
        setMac(strings[1]);
    }

    /**
     * Only the MAC is compared, so two scans of the same address are equal whatever their name,
     * rssi or payload; a null mac makes this and hashCode throw.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        BLEDevice bleDevice = (BLEDevice) o;

        return mac.equals(bleDevice.mac);
    }

    @Override
    public int hashCode() {
        return mac.hashCode();
    }

    @Override
    public String toString() {
        return "BLEDevice{" +
                "deviceName='" + deviceName + '\'' +
                ", mac='" + mac + '\'' +
                ", rssi=" + rssi +
                '}';
    }
}
