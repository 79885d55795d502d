// Stand-in for the band's BLE SDK (not served by any registry): the band screen's orientation.
package com.lifesense.ble.bean.constant;

public enum PedometerScreenMode {
    HORIZONTAL,
    VERTICAL
}
