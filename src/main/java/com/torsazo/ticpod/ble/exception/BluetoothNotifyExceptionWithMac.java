/*
 * MAC-carrying Bluetooth exception with no added state; its constructor only forwards the message
 * and MAC.
 */
package com.torsazo.ticpod.ble.exception;

public class BluetoothNotifyExceptionWithMac extends BluetoothExceptionWithMac {
    public BluetoothNotifyExceptionWithMac(String message, String mac) {
        super(message,mac);
    }
}
