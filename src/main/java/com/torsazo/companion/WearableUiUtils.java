/*
 * Tells from the phone's bonded Bluetooth devices whether a watch is paired. A device matches by
 * name prefix, or for isWearableDeviceConnected also by its wearable device class. Both checks
 * read the bonded list, not live connections, and report false when Bluetooth is off or not
 * allowed.
 */
package com.torsazo.companion;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;

import java.util.Locale;
import java.util.Set;

/**
 * Whether a watch is paired with this phone, judged from the paired Bluetooth devices: a
 * wearable device class, or a watch name ("Ticwatch ...", "Ticwear ...").
 */
public final class WearableUiUtils {

    private WearableUiUtils() {
    }

    static boolean isTicwearName(String name) {
        if (name == null) {
            return false;
        }
        // Locale.US keeps the lower-casing the same in every locale. For example, "  TicWatch E "
        // becomes "ticwatch e" and matches, while "My Ticwatch" does not because only the start is
        // tested.
        String lower = name.trim().toLowerCase(Locale.US);
        return lower.startsWith("ticwatch") || lower.startsWith("ticwear");
    }

    private static Set<BluetoothDevice> pairedDevices() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // A null set means no adapter, Bluetooth switched off, or permission denied; callers treat
        // it the same as no paired devices.
        if (adapter == null || !adapter.isEnabled()) {
            return null;
        }
        try {
            return adapter.getBondedDevices();
        } catch (SecurityException e) {
            return null;
        }
    }

    /** A watch of the brand is paired. */
    public static boolean isTicwearConnected() {
        Set<BluetoothDevice> devices = pairedDevices();
        if (devices != null) {
            for (BluetoothDevice device : devices) {
                if (isTicwearName(device.getName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Any watch or other wearable is paired. */
    public static boolean isWearableDeviceConnected() {
        Set<BluetoothDevice> devices = pairedDevices();
        if (devices != null) {
            for (BluetoothDevice device : devices) {
                BluetoothClass type = device.getBluetoothClass();
                // A device counts if either its name matches or its class reports the WEARABLE
                // major class; a null class falls back to the name alone.
                if (isTicwearName(device.getName()) || (type != null
                        && type.getMajorDeviceClass() == BluetoothClass.Device.Major.WEARABLE)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isWatchConnected() {
        return isWearableDeviceConnected();
    }
}
