// Stand-in for the band's BLE SDK (not served by any registry): the stages of a firmware upgrade.
package com.lifesense.ble.bean.constant;

public enum DeviceUpgradeStatus {
    SEARCH_DEVICE,
    CONNECT_DEVICE,
    CONNECT_UPGRADE_MODE_DEVICE,
    ENTER_UPGRADE_MODE,
    UPGRADING,
    UPGRADE_FAILURE,
    UPGRADE_SUCCESS
}
