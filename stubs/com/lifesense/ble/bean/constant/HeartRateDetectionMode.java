// Stand-in for the band's BLE SDK (not served by any registry): whether the band measures the
// heart rate.
package com.lifesense.ble.bean.constant;

public enum HeartRateDetectionMode {
    OPEN,
    CLOSE
}
