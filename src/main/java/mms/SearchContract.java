/*
 * Pairs the search screen's callbacks with the presenter that controls scanning. Finds arrive
 * through two onDeviceFound overloads, one for classic discovery and one for BLE, while
 * showNotFound and onScanTimeout cover scans with no result. The presenter can ask the view how
 * many items it lists and for its source name.
 */
package mms;

import android.bluetooth.BluetoothDevice;

import com.torsazo.ticpod.ble.bean.BLEDevice;

/** The earbud search screen and the presenter that scans for it. */
public interface SearchContract {
    interface View {
        /** A device that classic discovery found. */
        void onDeviceFound(BluetoothDevice device);

        /** A device that the BLE scan found, with its advertisement. */
        void onDeviceFound(BLEDevice device);

        void showNotFound();

        /** The scan ended and nothing is listed. */
        void onScanTimeout();

        /** How many earbuds the screen lists. */
        int getItemCount();

        String getSourceName();
    }

    interface Presenter {
        /** Whether the phone can scan now: it has Bluetooth and Bluetooth is on. */
        boolean isAvailable();

        void start();

        void startScan();

        void stopScan();

        void release();
    }
}
