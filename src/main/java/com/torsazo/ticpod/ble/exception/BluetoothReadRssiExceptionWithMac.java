/*
 * Another BluetoothExceptionWithMac subtype with no own fields, forwarding message and MAC to the
 * parent.
 */
package com.torsazo.ticpod.ble.exception;

public class BluetoothReadRssiExceptionWithMac extends BluetoothExceptionWithMac {
    public BluetoothReadRssiExceptionWithMac(String message, String mac) {
        super(message,mac);
    }
}
