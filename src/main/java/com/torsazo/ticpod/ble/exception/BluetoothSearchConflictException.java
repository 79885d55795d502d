/*
 * Message-only checked Bluetooth exception that adds nothing beyond its BluetoothException parent.
 */
package com.torsazo.ticpod.ble.exception;

public class BluetoothSearchConflictException extends BluetoothException {
    public BluetoothSearchConflictException(String message) {
        super(message);
    }
}
