/*
 * Wraps one BLE scan on the adapter from the system Bluetooth service. start must run first to
 * fetch the scanner; startScan then runs the scan and schedules the timeout on the main thread.
 * stopScan and release cancel both. The timeout stops the scan and, if the view still lists no
 * items, tells the view.
 */
package mms;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Searches earbuds with a BLE scan of {@link #SCAN_TIMEOUT_MS}; each advertisement goes to the view
 * with its raw bytes. When the time is up and the view lists nothing, the view hears of it.
 */
public class SoloSearchPresenter implements SearchContract.Presenter {
    /**
     * 30 seconds.
     */
    static final long SCAN_TIMEOUT_MS = 30000;

    protected final Context context;
    protected final SearchContract.View view;
    protected final BluetoothAdapter adapter;
    protected final Handler handler = new Handler(Looper.getMainLooper());
    private BluetoothLeScanner scanner;
    private boolean scanning;

    /**
     * A single Runnable instance is kept so removeCallbacks can find the one that was posted.
     */
    private final Runnable timeoutTask = this::onTimeout;

    /**
     * Also kept as one instance, because stopScan must hand the scanner the same callback that
     * startScan gave it.
     */
    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            view.onDeviceFound(BleScannerImpl.toDevice(result));
        }
    };

    public SoloSearchPresenter(Context context, SearchContract.View view) {
        this.context = context;
        this.view = view;
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        // Null when the service is absent, which isAvailable reports as false.
        this.adapter = manager == null ? null : manager.getAdapter();
    }

    @Override
    public boolean isAvailable() {
        return adapter != null && adapter.isEnabled();
    }

    @Override
    public void start() {
        scanner = adapter.getBluetoothLeScanner();
    }

    @Override
    public void startScan() {
        // A second call while scanning, or a call before start, does nothing, so timeouts never
        // stack.
        if (scanning || scanner == null) {
            return;
        }
        scanning = true;
        scanner.startScan(scanCallback);
        handler.postDelayed(timeoutTask, SCAN_TIMEOUT_MS);
    }

    @Override
    public void stopScan() {
        // The pending timeout is cancelled even when no scan runs, so an early stop never leaves
        // it to fire later.
        handler.removeCallbacks(timeoutTask);
        if (scanning) {
            scanning = false;
            scanner.stopScan(scanCallback);
        }
    }

    private void onTimeout() {
        stopScan();
        if (view.getItemCount() == 0) {
            view.onScanTimeout();
        }
    }

    @Override
    public void release() {
        stopScan();
    }
}
