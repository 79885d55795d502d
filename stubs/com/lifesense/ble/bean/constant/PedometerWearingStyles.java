// Stand-in for the band's BLE SDK (not served by any registry): the wrist the band is worn on.
package com.lifesense.ble.bean.constant;

public enum PedometerWearingStyles {
    LEFT,
    RIGHT
}
