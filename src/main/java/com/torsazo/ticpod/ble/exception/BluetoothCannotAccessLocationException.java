/*
 * Checked Bluetooth exception that carries only a message, passed straight up to the
 * BluetoothException constructor.
 */
package com.torsazo.ticpod.ble.exception;

public class BluetoothCannotAccessLocationException extends BluetoothException {
    public BluetoothCannotAccessLocationException(String message) {
        super(message);
    }
}
