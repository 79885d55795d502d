/*
 * Adds details about the paired watch to the intent of a feedback, taken from the phone's bonded
 * Bluetooth devices.
 */
package com.torsazo.companion;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;

import java.util.Set;

/**
 * Helpers of the watch screens: what a feedback about the watch carries.
 */
public final class TicwearMainUIHelper {
    private TicwearMainUIHelper() {
    }

    /**
     * Names the paired watch in a feedback by its Bluetooth address ("feedback_device_id");
     * without a paired watch nothing is added.
     */
    public static void addWatchFeedbackInfo(Intent intent) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        Set<BluetoothDevice> devices;
        try {
            // A missing or switched-off adapter, or a SecurityException when the Bluetooth
            // permission is denied, all end the same way: nothing is added.
            devices = adapter == null || !adapter.isEnabled() ? null : adapter.getBondedDevices();
        } catch (SecurityException e) {
            devices = null;
        }
        if (devices == null) {
            return;
        }
        for (BluetoothDevice device : devices) {
            // Only the first device whose name passes isTicwearName is used, so with two watches
            // paired the address depends on the set's order.
            if (WearableUiUtils.isTicwearName(device.getName())) {
                intent.putExtra("feedback_device_id", device.getAddress());
                return;
            }
        }
    }
}
