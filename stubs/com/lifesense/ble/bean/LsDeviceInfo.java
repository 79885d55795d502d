// Stand-in for the band's BLE SDK (not served by any registry): a paired band as the SDK
// describes it.
package com.lifesense.ble.bean;

public class LsDeviceInfo {

    private String macAddress;

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }
}
