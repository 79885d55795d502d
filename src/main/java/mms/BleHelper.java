/*
 * Registers a receiver for adapter state changes between start and stop, and passes each switch to
 * the on state to the listener through onBleOpen, which a subclass may override. The started flag
 * makes repeated start or stop calls do nothing, so stop only has an effect after start.
 */
package mms;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/** Watches Bluetooth from start to stop, and tells the listener when it turns on. */
public class BleHelper {
    public interface Listener {
        void onBleOpen();
    }

    private final Context context;
    private final Listener listener;
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR) == BluetoothAdapter.STATE_ON) {
                onBleOpen();
            }
        }
    };
    /**
     * Guards the registration, because Android throws when a receiver that is not registered is
     * unregistered; stop before start, or twice, must do nothing.
     */
    private boolean started;

    public BleHelper(Context context, Listener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void start() {
        if (!started) {
            context.registerReceiver(receiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
            started = true;
        }
    }

    public void stop() {
        if (started) {
            context.unregisterReceiver(receiver);
            started = false;
        }
    }

    protected void onBleOpen() {
        if (listener != null) {
            listener.onBleOpen();
        }
    }
}
