/*
 * Describes a BLE scan as a contract: scan starts one and returns its devices as a Scan, isReady
 * says whether that can work now, and stopScan ends the current scan early and completes its
 * stream.
 */
package mms;

import com.torsazo.ticpod.ble.bean.BLEDevice;

import io.reactivex.Observable;
import io.reactivex.Observer;

/** A BLE scan whose found devices come as an observable stream. */
public interface BleScanner {
    /** Whether the phone can scan now. */
    boolean isReady();

    /**
     * Scans for at most {@code timeoutMs}; without {@code allowDuplicates} each device comes once.
     * The stream completes when the time is up or {@link #stopScan()} is called.
     */
    Scan scan(long timeoutMs, boolean allowDuplicates);

    void stopScan();

    /** The found devices. */
    class Scan extends Observable<BLEDevice> {
        private final Observable<BLEDevice> source;

        public Scan(Observable<BLEDevice> source) {
            this.source = source;
        }

        @Override
        protected void subscribeActual(Observer<? super BLEDevice> observer) {
            // Each subscriber is handed straight to the wrapped stream, so a Scan behaves exactly
            // as its source does.
            source.subscribe(observer);
        }
    }
}
