/*
 * Subclass of BluetoothExceptionWithMac that adds no state and passes both the message and the MAC
 * to its parent.
 */
package com.torsazo.ticpod.ble.exception;

public class BluetoothConnectExceptionWithMac extends BluetoothExceptionWithMac{
    public BluetoothConnectExceptionWithMac(String message, String mac) {
        super(message,mac);
    }
}
