// Stand-in for the band's BLE SDK (not served by any registry): what the BLE manager is doing,
// idle or receiving a connected band's data.
package com.lifesense.ble.bean.constant;

public enum ManagerStatus {
    FREE,
    DATA_RECEIVE
}
