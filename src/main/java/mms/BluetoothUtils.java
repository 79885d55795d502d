/*
 * Removes a device's pairing through BluetoothDevice's hidden removeBond method, found by
 * reflection; the address overload first resolves the device from the default adapter.
 */
package mms;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.util.Log;

import java.lang.reflect.Method;

/** Bond helpers that the public Bluetooth API does not offer. */
public class BluetoothUtils {
    /** Asks the system to forget the pairing; false when it refused or could not be asked. */
    public static boolean removeBond(BluetoothDevice device) {
        try {
            Method method = BluetoothDevice.class.getMethod("removeBond");
            // Any failure, including a missing method or a null result on unboxing, ends in the
            // catch and gives false.
            return (Boolean) method.invoke(device);
        } catch (Exception e) {
            Log.e("BluetoothUtils", "removeBond: " + e);
            return false;
        }
    }

    public static boolean removeBond(String address) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // checkBluetoothAddress rejects malformed addresses, for which getRemoteDevice would
        // throw.
        if (adapter == null || !BluetoothAdapter.checkBluetoothAddress(address)) {
            return false;
        }
        return removeBond(adapter.getRemoteDevice(address));
    }
}
