/*
 * Singleton that runs a timed BLE scan and passes its events on to every registered callback. init
 * picks the adapter. startScan fetches the scanner when needed, starts the scan and posts a
 * timeout on the main looper. When the timeout fires, it reports onScanTimeout and then stops the
 * scan, which reports onScanStopped. The chosen device address is only stored, and it counts
 * towards isBusy until release clears it.
 */
package mms;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Looks for earbuds that wait for a firmware update with a BLE scan of at most
 * {@link #SCAN_TIMEOUT_MS}, and keeps the address of the one chosen as the update target.
 */
public class OtaManager {
    static final long SCAN_TIMEOUT_MS = 10000;
    private static final OtaManager INSTANCE = new OtaManager();

    /**
     * Copy-on-write, so a callback may register or unregister while the list is being walked, for
     * example from inside onScanTimeout.
     */
    private final List<Callback> callbacks = new CopyOnWriteArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BluetoothAdapter bluetoothAdapter;
    private BluetoothLeScanner scanner;
    private boolean scanning;
    private String deviceAddress;

    /**
     * Listeners hear the timeout before stopScan runs, so they see onScanTimeout followed by
     * onScanStopped.
     */
    private final Runnable timeoutTask = () -> {
        for (Callback callback : callbacks) {
            callback.onScanTimeout();
        }
        stopScan();
    };

    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            for (Callback callback : callbacks) {
                // Every advertisement is forwarded unfiltered, so one device can arrive many
                // times; the DeviceInfo argument is always null here.
                callback.onDeviceFound(result.getDevice(), result.getRssi(), result, null);
            }
        }
    };

    public static OtaManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        // When the system service is missing, the default adapter is used instead; either way the
        // adapter can be null on a device without Bluetooth.
        bluetoothAdapter = manager == null ? BluetoothAdapter.getDefaultAdapter() : manager.getAdapter();
    }

    /** Gets the scanner of an adapter that is on; an adapter switched on later is asked again. */
    public void prepare() {
        if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
            scanner = bluetoothAdapter.getBluetoothLeScanner();
        }
    }

    public BluetoothAdapter getBluetoothAdapter() {
        return bluetoothAdapter;
    }

    public void registerCallback(Callback callback) {
        callbacks.add(callback);
    }

    public void unregisterCallback(Callback callback) {
        callbacks.remove(callback);
    }

    public void startScan() {
        // A second start is ignored, so the timeout is never posted twice.
        if (scanning) {
            return;
        }
        if (scanner == null) {
            prepare();
        }
        // With no adapter, or with Bluetooth off, the call returns silently and no callback fires.
        if (scanner == null) {
            return;
        }
        scanning = true;
        scanner.startScan(scanCallback);
        handler.postDelayed(timeoutTask, SCAN_TIMEOUT_MS);
        for (Callback callback : callbacks) {
            callback.onScanStarted();
        }
    }

    public void stopScan() {
        if (!scanning) {
            return;
        }
        scanning = false;
        // Cancels a timeout that is still pending when the scan is stopped early; when called from
        // timeoutTask there is nothing left to remove.
        handler.removeCallbacks(timeoutTask);
        scanner.stopScan(scanCallback);
        for (Callback callback : callbacks) {
            callback.onScanStopped();
        }
    }

    /** Busy while scanning or once an update target is chosen. */
    public boolean isBusy() {
        return scanning || deviceAddress != null;
    }

    public void setDeviceAddress(String address) {
        deviceAddress = address;
    }

    public void release() {
        // Stopping before the callbacks are cleared lets the current callbacks still receive
        // onScanStopped.
        stopScan();
        callbacks.clear();
        deviceAddress = null;
    }

    public interface Callback {
        void onDeviceFound(BluetoothDevice device, int rssi, ScanResult scanResult, DeviceInfo deviceInfo);

        void onScanStarted();

        void onScanTimeout();

        void onScanStopped();
    }
}
