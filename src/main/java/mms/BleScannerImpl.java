/*
 * Runs one BLE scan at a time and pushes each result, turned into a BLEDevice, into the subject
 * held in results. scan stops any earlier scan, then wraps a new subject with a timeout, a stop
 * when the stream ends and, if asked, a MAC filter; stopScan stops the scanner and completes the
 * subject.
 */
package mms;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;

import com.torsazo.ticpod.ble.bean.BLEDevice;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/** {@link BleScanner} over the adapter's BLE scanner. */
public class BleScannerImpl implements BleScanner {
    private final BluetoothAdapter adapter;
    /**
     * Null between scans; the callback copies it to a local first, so a concurrent stop cannot
     * null it between the check and the use.
     */
    private PublishSubject<BLEDevice> results;
    private BluetoothLeScanner scanner;

    private final ScanCallback callback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            PublishSubject<BLEDevice> subject = results;
            if (subject == null) {
                return;
            }
            subject.onNext(toDevice(result));
        }

        @Override
        public void onScanFailed(int errorCode) {
            PublishSubject<BLEDevice> subject = results;
            if (subject != null) {
                subject.onError(new IllegalStateException("BLE scan failed: " + errorCode));
            }
        }
    };

    /** The device of a scan result, with the advertised name and the raw advertisement. */
    static BLEDevice toDevice(ScanResult result) {
        BLEDevice device = new BLEDevice();
        // The name the device advertises wins; the system's cached device name is the fallback.
        String name = result.getScanRecord() == null ? null : result.getScanRecord().getDeviceName();
        device.setDeviceName(name != null ? name : result.getDevice().getName());
        device.setMac(result.getDevice().getAddress());
        device.setRssi(result.getRssi());
        device.setPayload(result.getScanRecord() == null ? null : result.getScanRecord().getBytes());
        return device;
    }

    public BleScannerImpl(BluetoothAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean isReady() {
        return adapter != null && adapter.isEnabled() && adapter.getBluetoothLeScanner() != null;
    }

    @Override
    public Scan scan(long timeoutMs, boolean allowDuplicates) {
        stopScan();
        PublishSubject<BLEDevice> subject = PublishSubject.create();
        results = subject;
        scanner = adapter.getBluetoothLeScanner();
        scanner.startScan(callback);
        // Observable.timer starts on subscription, so the timeout counts from when the Scan is
        // subscribed, not from this call; a PublishSubject drops results that arrive before anyone
        // subscribes.
        Observable<BLEDevice> found = subject.takeUntil(Observable.timer(timeoutMs, TimeUnit.MILLISECONDS))
                .doFinally(this::stopScan);
        if (!allowDuplicates) {
            // One set per scan call, shared by all subscribers of this Scan; only the first device
            // with each MAC passes.
            Set<String> seen = new HashSet<>();
            found = found.filter(device -> seen.add(device.getMac()));
        }
        return new Scan(found);
    }

    @Override
    public void stopScan() {
        if (scanner != null) {
            scanner.stopScan(callback);
            scanner = null;
        }
        PublishSubject<BLEDevice> subject = results;
        results = null;
        if (subject != null) {
            subject.onComplete();
        }
    }
}
