/*
 * Passes the device carried by each discovery-found broadcast to the callback. It must be
 * registered with a context to receive anything, since it does not register itself.
 */
package mms;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Hands each device that classic discovery finds to its callback. */
public class BluetoothDeviceReceiver extends BroadcastReceiver {
    private final Callback callback;

    public BluetoothDeviceReceiver(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other actions it may be registered for are ignored, as are broadcasts without a device.
        if (BluetoothDevice.ACTION_FOUND.equals(intent.getAction())) {
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            if (device != null) {
                callback.onDeviceFound(device);
            }
        }
    }

    public interface Callback {
        void onDeviceFound(BluetoothDevice device);
    }
}
