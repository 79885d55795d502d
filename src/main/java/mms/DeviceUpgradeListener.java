/*
 * Receives a band's upgrade status changes with a code, and progress values separately.
 */
package mms;

import com.lifesense.ble.bean.constant.DeviceUpgradeStatus;

/** Follows a band's firmware upgrade: its stages and its progress in percent. */
public interface DeviceUpgradeListener {
    void onUpgradeStatusChanged(String deviceAddress, DeviceUpgradeStatus status, int code);

    void onUpgradeProgress(int progress);
}
