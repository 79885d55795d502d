// Stand-in for the band's BLE SDK (not served by any registry): the band's sit-too-long reminder,
// with its time in minutes.
package com.lifesense.ble.bean;

public class PedometerSedentaryInfo {

    private boolean enableSedentaryReminder;
    private int enableSedentaryTime;

    public boolean isEnableSedentaryReminder() {
        return enableSedentaryReminder;
    }

    public void setEnableSedentaryReminder(boolean enableSedentaryReminder) {
        this.enableSedentaryReminder = enableSedentaryReminder;
    }

    public int getEnableSedentaryTime() {
        return enableSedentaryTime;
    }

    public void setEnableSedentaryTime(int enableSedentaryTime) {
        this.enableSedentaryTime = enableSedentaryTime;
    }
}
