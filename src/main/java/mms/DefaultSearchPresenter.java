/*
 * Adds classic Bluetooth discovery on top of the inherited scan. start registers a receiver for
 * found-device broadcasts, and startScan and stopScan run discovery alongside the parent's scan.
 * release unregisters the receiver, and each found device is passed straight to the view. The
 * registered flag pairs the one registerReceiver with one unregisterReceiver, so calling release
 * before start, or twice, does nothing extra.
 */
package mms;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.IntentFilter;

/**
 * Searches earbuds with classic discovery, which finds the earbuds' audio side, beside the BLE
 * scan of {@link SoloSearchPresenter}.
 */
public class DefaultSearchPresenter extends SoloSearchPresenter implements BluetoothDeviceReceiver.Callback {
    private final BluetoothDeviceReceiver receiver = new BluetoothDeviceReceiver(this);
    private boolean registered;

    public DefaultSearchPresenter(Context context, SearchContract.View view) {
        super(context, view);
    }

    @Override
    public void start() {
        super.start();
        context.registerReceiver(receiver, new IntentFilter(BluetoothDevice.ACTION_FOUND));
        registered = true;
    }

    @Override
    public void startScan() {
        super.startScan();
        if (!adapter.isDiscovering()) {
            adapter.startDiscovery();
        }
    }

    @Override
    public void stopScan() {
        super.stopScan();
        if (adapter != null && adapter.isDiscovering()) {
            adapter.cancelDiscovery();
        }
    }

    @Override
    public void release() {
        super.release();
        // unregisterReceiver throws for a receiver that is not registered, which is why the flag
        // is checked and then cleared.
        if (registered) {
            context.unregisterReceiver(receiver);
            registered = false;
        }
    }

    @Override
    public void onDeviceFound(BluetoothDevice device) {
        view.onDeviceFound(device);
    }
}
