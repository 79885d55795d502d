/*
 * BluetoothExceptionWithMac subtype whose constructor only forwards message and MAC.
 */
package com.torsazo.ticpod.ble.exception;

public class BluetoothWriteExceptionWithMac extends BluetoothExceptionWithMac{
    public BluetoothWriteExceptionWithMac(String message, String mac) {
        super(message,mac);
    }
}
