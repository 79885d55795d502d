/*
 * Checked Bluetooth exception that stores a device MAC next to the message, so a handler can tell
 * which device failed by calling getMac.
 */
package com.torsazo.ticpod.ble.exception;

public class BluetoothExceptionWithMac extends BluetoothException {
    String mac;

    public String getMac() {
        return mac;
    }

    public BluetoothExceptionWithMac(String message,String mac) {
        super(message);
        this.mac=mac;
    }
}
