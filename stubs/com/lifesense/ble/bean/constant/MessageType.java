// Stand-in for the band's BLE SDK (not served by any registry): the kinds of phone message the
// band can remind of.
package com.lifesense.ble.bean.constant;

public enum MessageType {
    SMS,
    WECHAT
}
