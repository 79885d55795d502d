/*
 * Checked Bluetooth exception with only a message, handed unchanged to BluetoothException.
 */
package com.torsazo.ticpod.ble.exception;

public class BluetoothNotOpenException extends BluetoothException {
    public BluetoothNotOpenException(String message) {
        super(message);
    }
}
