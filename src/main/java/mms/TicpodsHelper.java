/*
 * One name rule, used for classic and BLE names alike, and a bonded-device check that applies it.
 * Names are trimmed and lowercased with Locale.US, so a leading space or the device locale's
 * casing does not hide a match.
 */
package mms;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import java.util.Locale;
import java.util.Set;

/**
 * Recognises the earbuds by their Bluetooth names ("TicPods ...").
 */
public final class TicpodsHelper {

    static final String NAME_PREFIX = "ticpods";

    private TicpodsHelper() {
    }

    public static boolean isTicpodsClassicName(String name) {
        return name != null && name.trim().toLowerCase(Locale.US).startsWith(NAME_PREFIX);
    }

    public static boolean isTicpodsBleName(String name) {
        return isTicpodsClassicName(name);
    }

    /** True when earbuds are paired with this phone. */
    public static boolean isBound() {
        // No adapter (no Bluetooth) and a SecurityException from getBondedDevices both count as
        // not bound.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            return false;
        }
        Set<BluetoothDevice> bonded;
        try {
            bonded = adapter.getBondedDevices();
        } catch (SecurityException e) {
            return false;
        }
        if (bonded != null) {
            for (BluetoothDevice device : bonded) {
                // Being paired is enough; the earbuds need not be connected.
                if (isTicpodsClassicName(device.getName())) {
                    return true;
                }
            }
        }
        return false;
    }
}
