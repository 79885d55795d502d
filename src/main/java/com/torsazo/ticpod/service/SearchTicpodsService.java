/*
 * Started service that runs classic Bluetooth discovery and a BLE scan side by side for up to one
 * minute, looking for a device name that TicpodsHelper accepts. onCreate stops the service at once
 * when the adapter is missing, off or already discovering, or when TicpodsHelper.isBound() is
 * true. Otherwise it registers its receivers, starts discovery, schedules stopScanTask and starts
 * the BLE scan. Classic results come through BluetoothDeviceReceiver into onDeviceFound and BLE
 * results come through the observer into onBleDeviceFound; the first accepted name opens
 * FindTicpodsActivity and calls stopSelf, whose onDestroy undoes the setup.
 */
package com.torsazo.ticpod.service;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.Toast;

import com.torsazo.ticpod.ble.bean.BLEDevice;
import com.torsazo.ticpod.ui.dialog.FindTicpodsActivity;

import java.util.ArrayList;
import java.util.List;

import mms.AppContextProvider;
import mms.BleClientProvider;
import mms.BleScanner;
import mms.BleScannerImpl;
import mms.BluetoothDeviceReceiver;
import mms.Logger;
import mms.R;
import mms.TicpodsHelper;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class SearchTicpodsService extends Service implements BluetoothDeviceReceiver.Callback {
    private List<BluetoothDevice> foundDevices = new ArrayList<>();

    /**
     * Registered for ACTION_FOUND in onCreate, it reaches onDeviceFound through the Callback
     * interface this service implements.
     */
    private final BluetoothDeviceReceiver deviceReceiver =
            new BluetoothDeviceReceiver(this);

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Set only after both receivers are registered, so onDestroy unregisters and stops scans only
     * when setup happened; the early exits in onCreate leave it false.
     */
    private boolean discoveryStarted = false;
    /**
     * Set by initBleScanner only when the scanner reports ready; while it is false, startBleScan
     * and stopBleScan do nothing.
     */
    private boolean bleScanStarted = false;
    private BluetoothAdapter bluetoothAdapter;

    private BleScanner bleScanner;

    /**
     * When the scanner is not ready, shows a bluetooth_error toast and leaves bleScanStarted
     * false, so classic discovery runs alone.
     */
    private void initBleScanner(Context context) {
        bleScanner = new BleScannerImpl(BleClientProvider.get(context));
        if (!bleScanner.isReady()) {
            Toast.makeText(context, R.string.bluetooth_error, Toast.LENGTH_SHORT).show();
            return;
        }
        bleScanStarted = true;
    }

    private void startBleScan() {
        if (!bleScanStarted) {
            return;
        }
        // The 60000 passed here equals the delay of stopScanTask; results are observed on the main
        // thread, so onBleDeviceFound runs there.
        bleScanner.scan(60000, false).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BLEDevice>() {

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        Logger.d(TAG, "onSubscribe: " + disposable.isDisposed());
                    }

                    @Override
                    public void onNext(BLEDevice bleDevice) {
                        Logger.d(TAG, "bleDevice: " + bleDevice.getDeviceName() + " : " + bleDevice.getMac());
                        onBleDeviceFound(bleDevice);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.e(TAG, "onError: " + e);
                    }

                    @Override
                    public void onComplete() {
                        Logger.d(TAG, "onComplete");
                    }
                });
    }

    private void stopBleScan() {
        if (!bleScanStarted) {
            return;
        }
        bleScanner.stopScan();
    }


    private void startDiscovery() {
        setDiscovery(true);
    }

    private void stopDiscovery() {
        setDiscovery(false);
    }

    /**
     * Starts discovery when enabled and the adapter is idle; in every other case it cancels any
     * discovery in progress.
     */
    private void setDiscovery(boolean enabled) {
        if (enabled && !bluetoothAdapter.isDiscovering()) {
            Logger.d(TAG, "Start discovery of BR/EDR devices: " + bluetoothAdapter.startDiscovery());
        } else if (bluetoothAdapter.isDiscovering()) {
            Logger.d(TAG, "Stop discovery of BR/EDR devices: " + bluetoothAdapter.cancelDiscovery());
        }
    }

    /**
     * Unnamed advertisers are skipped. A name that isTicpodsBleName accepts starts
     * FindTicpodsActivity with 2, where the classic path uses 1, then calls stopSelf.
     */
    private void onBleDeviceFound(BLEDevice device) {
        String name = device.getDeviceName();
        String address = device.getMac();

        if (TextUtils.isEmpty(name)) return;

        Logger.d(TAG, "onDeviceFound: " + name);

        if (!TicpodsHelper.isTicpodsBleName(name)) {
            return;
        }

        Logger.d(TAG, "onDeviceFound: " + name + " " + address);

        FindTicpodsActivity.start(getApplicationContext(), 2);
        stopSelf();
    }

    private static final String TAG = "SearchTicpodsService";

    public SearchTicpodsService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.d(TAG, "onCreate");

        // getDefaultAdapter returns null on hardware without Bluetooth, which the next check
        // covers.
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        // An ongoing discovery also ends the service here, before any receiver is registered.
        if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled() || bluetoothAdapter.isDiscovering()) {
            Logger.d(TAG, "bluetooth is disabled, stopSelf");
            stopSelf();
            return;
        }

        if (TicpodsHelper.isBound()) {
            Logger.d(TAG, "already bind a ticpods");
            stopSelf();
            return;
        }

        // Registering before startDiscovery means no ACTION_FOUND or ACTION_DISCOVERY_FINISHED
        // broadcast is missed.
        registerReceiver(discoveryFinishedReceiver, new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        registerReceiver(deviceReceiver, new IntentFilter(BluetoothDevice.ACTION_FOUND));

        startDiscovery();
        discoveryStarted = true;
        // Because discoveryFinishedReceiver keeps restarting discovery, this 60000 ms timer is
        // what bounds the search to one minute.
        AppContextProvider.getMainHandler().postDelayed(stopScanTask, 60000);


        initBleScanner(this);
        startBleScan();
    }

    /**
     * Kept as a field so removeCallbacks in onDestroy gets the same Runnable instance; a fresh
     * method reference there would not match.
     */
    private Runnable stopScanTask = this::stopScanService;

    /**
     * An intent whose params extra equals action_stop stops the service, and any other intent is
     * ignored. START_STICKY lets the system recreate a killed service, which reruns onCreate's
     * checks and search.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String action = intent.getStringExtra("params");
            if (TextUtils.equals(action, "action_stop")) {
                stopSelf();
            }
        }
        return START_STICKY;
    }

    /**
     * Runs when the timer fires; stopSelf then leads to onDestroy for the rest of the teardown.
     */
    private void stopScanService() {
        Logger.d(TAG, "time to stop scan service");
        stopDiscovery();
        stopSelf();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.d(TAG, "onDestroy");

        // Removing the pending timer keeps it from calling stopSelf again after the service has
        // already ended.
        AppContextProvider.getMainHandler().removeCallbacks(stopScanTask);
        // Guarded because unregisterReceiver throws IllegalArgumentException for a receiver that
        // was never registered.
        if (discoveryStarted) {
            stopDiscovery();
            stopBleScan();
            unregisterReceiver(discoveryFinishedReceiver);
            unregisterReceiver(deviceReceiver);
        }
    }

    /**
     * Each finished round of classic discovery starts another, so discovery goes on until the
     * timer or a match stops the service.
     */
    private BroadcastReceiver discoveryFinishedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), BluetoothAdapter.ACTION_DISCOVERY_FINISHED)) {
                Logger.d(TAG, "ACTION_DISCOVERY_FINISHED, restart");
                startDiscovery();
            }
        }
    };

    @Override
    public void onDeviceFound(BluetoothDevice device) {
        String name = device.getName();
        if (TextUtils.isEmpty(name)) return;

        Logger.d(TAG, "onDeviceFound: " + name);

        if (TicpodsHelper.isTicpodsClassicName(name)) {
            if (foundDevices.contains(device)) {
                return;
            }
            Logger.d(TAG, "onDeviceFound: " + device.getName() + " " + device.getAddress());

            FindTicpodsActivity.start(getApplicationContext(), 1);
            stopSelf();
        }
    }
}
