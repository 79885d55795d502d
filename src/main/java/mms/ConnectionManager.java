/*
 * Keeps one app-wide instance that tracks the earbuds' link. addListener registers linkReceiver
 * for ACL connect and disconnect broadcasts on first use, and the receiver filters devices by name
 * through TicpodUtils before passing each event to every listener. Removing the last listener, or
 * calling release, unregisters the receiver again. getConnectedDevice asks BluetoothManager
 * directly instead, so isConnected works with or without listeners. LastSeenReceiver is separate
 * and saves the phone's current location when it receives a broadcast for the earbuds.
 */
package mms;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanResult;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Follows the link to the earbuds: the connected earbuds are the GATT device whose name the earbud
 * rules accept, and link broadcasts of such a device are passed on to the listeners.
 */
public class ConnectionManager {
    /**
     * Created by the first getInstance call, and the contexts passed by later calls are ignored.
     */
    private static ConnectionManager instance;

    private final Context context;
    /**
     * Copy-on-write, so a listener may add or remove listeners from inside a callback without
     * breaking the loop in linkReceiver.
     */
    private final List<ConnectionListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Keeps linkReceiver registered at most once, and prevents unregistering it while it is not
     * registered, which would throw IllegalArgumentException.
     */
    private boolean registered;

    private final BroadcastReceiver linkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts without a device, or for a device whose name fails the earbud test, are
            // dropped before any listener sees them.
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            if (device == null || !TicpodUtils.isTicpodsName(device.getName())) {
                return;
            }
            for (ConnectionListener listener : listeners) {
                if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(intent.getAction())) {
                    listener.onConnected();
                } else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(intent.getAction())) {
                    listener.onDisconnected();
                }
            }
        }
    };

    /**
     * Holding the application context keeps the singleton from retaining an activity, and the
     * receiver registered on it survives screens closing.
     */
    private ConnectionManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized ConnectionManager getInstance(Context context) {
        if (instance == null) {
            instance = new ConnectionManager(context);
        }
        return instance;
    }

    public static ConnectionManager getInstance() {
        return getInstance(AppContextProvider.getContext());
    }

    /**
     * A listener added twice is stored twice and gets each event twice.
     */
    public void addListener(ConnectionListener listener) {
        listeners.add(listener);
        if (!registered) {
            IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_ACL_CONNECTED);
            filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
            context.registerReceiver(linkReceiver, filter);
            registered = true;
        }
    }

    /**
     * Removing the last listener unregisters the receiver, and the next addListener registers it
     * again.
     */
    public void removeListener(ConnectionListener listener) {
        listeners.remove(listener);
        if (listeners.isEmpty()) {
            release();
        }
    }

    /** The connected earbuds, or null. */
    public BluetoothDevice getConnectedDevice() {
        // Returns null when Bluetooth is missing or off. Otherwise it returns the first
        // GATT-connected device whose name passes the earbud test, in the order BluetoothManager
        // lists them.
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = manager == null ? null : manager.getAdapter();
        if (adapter == null || !adapter.isEnabled()) {
            return null;
        }
        for (BluetoothDevice device : manager.getConnectedDevices(BluetoothProfile.GATT)) {
            if (TicpodUtils.isTicpodsName(device.getName())) {
                return device;
            }
        }
        return null;
    }

    public boolean isConnected() {
        return getConnectedDevice() != null;
    }

    /** Stops following the link; listeners added later start it again. */
    public void release() {
        if (registered) {
            context.unregisterReceiver(linkReceiver);
            registered = false;
        }
        listeners.clear();
    }

    public interface ConnectionListener {
        void onConnected();

        void onDisconnected();

        void onConnecting();

        void onDeviceFound(BluetoothDevice device, int rssi, ScanResult scanResult, ScanDevice scanDevice);
    }

    /**
     * Declared in the manifest: when the earbuds' link drops, the phone's location is kept as where
     * the earbuds were last seen (the find page shows it).
     */
    public static class LastSeenReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            if (device == null || !TicpodUtils.isTicpodsName(device.getName())) {
                return;
            }
            // Nothing is saved when no current location is known, so the last stored place stays.
            CurrentLocation location = LocationManager.getInstance().getCurrentLocation();
            if (location != null) {
                LocationStore.save(location);
            }
        }
    }
}
