/*
 * Shared helpers that put Bluetooth into a known state on Robolectric's shadows and play the
 * system's side of discovery and bonding. Tests call bluetoothOn before earbuds, then found or
 * bondChanged to send the broadcasts the system would send about that device.
 */
package com.torsazo.ticpod.ui.pair;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;

/** Earbuds on Robolectric's Bluetooth shadows, and the broadcasts the system sends about them. */
public final class TicpodTestDevices {
    private TicpodTestDevices() {
    }

    /**
     * Enables the shadow of the default adapter, which earbuds also uses, so callers run this
     * first.
     */
    public static BluetoothAdapter bluetoothOn() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        return adapter;
    }

    public static BluetoothDevice earbuds(String address, String name) {
        // getRemoteDevice throws IllegalArgumentException on a malformed address, so callers pass
        // colon-separated hex. The name is set on the shadow so that getName returns it.
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        ShadowBluetoothDevice shadow = shadowOf(device);
        shadow.setName(name);
        return device;
    }

    /** The system's word that classic discovery found {@code device}. */
    public static void found(BluetoothDevice device) {
        // Sent as an ordinary broadcast through the application context, so receivers registered
        // with a context get it and LocalBroadcastManager receivers do not.
        Context context = RuntimeEnvironment.getApplication();
        context.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, device));
    }

    public static void bondChanged(BluetoothDevice device, int previous, int state) {
        // The shadow's bond state is set before the broadcast, so a receiver that calls
        // getBondState sees the same value as EXTRA_BOND_STATE.
        shadowOf(device).setBondState(state);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, device)
                .putExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, previous)
                .putExtra(BluetoothDevice.EXTRA_BOND_STATE, state));
    }
}
