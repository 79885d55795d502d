/*
 * Runs a background service that scans over Bluetooth for a device named OTA_5, asks it to bond
 * and hands its address to the shared OtaManager. onCreate must init, register scanCallback and
 * prepare the manager in that order, then schedules the first scan five seconds later if the
 * adapter is on. The callback keeps a loop going: a match sets the address and stops the scan, a
 * timeout stops the scan, and each reported stop schedules another scan ten seconds later that
 * runs only when the manager is not busy. onDestroy detaches the callback, releases the manager
 * and starts the service again.
 */
package com.torsazo.companion.ticpod.ota.commonly;

import android.app.Service;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanResult;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.annotation.RequiresApi;
import android.util.Log;

import mms.BluetoothUtils;
import mms.DeviceInfo;
import mms.Logger;
import mms.OtaManager;

@RequiresApi(api = Build.VERSION_CODES.KITKAT)
public class GaiaCommonService extends Service {
   private OtaManager otaManager;
   /**
    * Bound to the main looper, so both delayed scan starts run on the main thread.
    */
   private Handler mainHandler = new Handler(Looper.getMainLooper());

   String deviceAddress = "02:00:5E:00:53:01";
   String deviceName = "OTA_5";

   @Override
   public int onStartCommand(Intent intent, int flags, int startId) {
      Log.d("GaiaCommonService", "onStartCommand: ");
      // START_STICKY asks the system to recreate the service after killing it; onStartCommand then
      // gets a null intent, which this method never reads.
      return START_STICKY;
   }

   @Override
   public void onDestroy() {
      super.onDestroy();
      otaManager.unregisterCallback(scanCallback);
      otaManager.release();
      // Restart itself so that it keeps running
      startService(new Intent(this, GaiaCommonService.class));
   }

   @Override
   public IBinder onBind(Intent intent) {
      // Returning null means clients cannot bind; the service only runs through startService.
      return null;
   }

   @Override
   public void onCreate() {
      super.onCreate();
      otaManager = OtaManager.getInstance();
      otaManager.init(this);
      otaManager.registerCallback(scanCallback);
      otaManager.prepare();
      // With Bluetooth off at creation, no first scan is scheduled here; later scans only come
      // from the onScanStopped path.
      if (otaManager.getBluetoothAdapter().isEnabled()) {
         mainHandler.postDelayed(() -> startScan(), 5000);
      }
      Log.d("GaiaCommonService", "onCreate: ");
   }

   private void startScan() {
      otaManager.startScan();
   }

   private OtaManager.Callback scanCallback = new OtaManager.Callback() {
      @Override
      public void onDeviceFound(BluetoothDevice detected, int rssi, ScanResult scanResult, DeviceInfo deviceInfo) {
         Logger.d("GaiaCommonService", "onRemoteDeviceFound: " + detected.getName() + ", " + detected + ", " + detected.getType());
         // The name match ignores case; a device with a null name fails it, since equalsIgnoreCase
         // returns false for null.
         if (deviceName.equalsIgnoreCase(detected.getName())
               && otaManager.getBluetoothAdapter().isEnabled()) {
            // createBond returns false when bonding cannot be started; in that case
            // BluetoothUtils.removeBond is called with the device address.
            if (!detected.createBond()) {
               BluetoothUtils.removeBond(detected.getAddress());
            }
            otaManager.setDeviceAddress(detected.getAddress());
            // The scan is stopped once a match is taken, so the address is not replaced by a later
            // result in this scan.
            otaManager.stopScan();
         }
      }

      @Override
      public void onScanStarted() {
      }

      @Override
      public void onScanTimeout() {
         otaManager.stopScan();
      }

      @Override
      public void onScanStopped() {
         // Each stop, whether after a match or a timeout, re-arms a scan 10000 ms later.
         mainHandler.postDelayed(this::startScanIfIdle, 10000);
      }

      private void startScanIfIdle() {
         // Skipping the scan while busy also ends the loop until another stop is reported.
         if (!otaManager.isBusy()) {
            otaManager.startScan();
         }
      }
   };
}
