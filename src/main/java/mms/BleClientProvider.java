/*
 * Looks up the Bluetooth system service and returns its adapter.
 */
package mms;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;

/** Gives the phone's Bluetooth adapter to the BLE scanners. */
public class BleClientProvider {
    public static BluetoothAdapter get(Context context) {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        // Gives null when the service is missing; getAdapter itself gives null on devices without
        // Bluetooth.
        return manager == null ? null : manager.getAdapter();
    }
}
