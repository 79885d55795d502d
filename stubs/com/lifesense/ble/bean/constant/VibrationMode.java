// Stand-in for the band's BLE SDK (not served by any registry): how the band vibrates for an
// alarm.
package com.lifesense.ble.bean.constant;

public enum VibrationMode {
    CONTINUOUS_VIBRATION
}
