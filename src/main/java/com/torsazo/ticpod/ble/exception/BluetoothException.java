/*
 * Root checked exception of the Bluetooth exception types; it only forwards a message to
 * Exception.
 */
package com.torsazo.ticpod.ble.exception;

public class BluetoothException extends Exception {
    public BluetoothException(String message) {
        super(message);
    }
}
