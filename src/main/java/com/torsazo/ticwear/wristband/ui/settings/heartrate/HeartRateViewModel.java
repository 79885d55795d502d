/*
 * Reads and writes the band's heart-rate detection mode. The two read paths map a DeviceInfo, one
 * from the repository and one from loadDeviceInfo, to whether its mode is OPEN. The write path
 * sends OPEN or CLOSE to the band and stores the mode in the repository only after the band
 * reports success.
 */
package com.torsazo.ticwear.wristband.ui.settings.heartrate;

import com.lifesense.ble.bean.constant.HeartRateDetectionMode;
import com.torsazo.ticwear.wristband.ui.base.BandBaseViewModel;

import mms.BandCallback;
import mms.DeviceInfo;
import rx.Observable;

public class HeartRateViewModel extends BandBaseViewModel {
    Observable<Boolean> observeHeartRateOpen(String deviceId) {
        return deviceRepository.queryDevice(deviceId).map(d -> isEnabled(d));
    }

    /**
     * Uses OPEN.equals, so a device whose hrDetectionMode is null reads as off rather than
     * throwing.
     */
    private static Boolean isEnabled(DeviceInfo e) {
        return HeartRateDetectionMode.OPEN.equals(e.hrDetectionMode);
    }

    Observable<Boolean> observeHeartRateOpenStatus(String deviceId) {
        return loadDeviceInfo(deviceId).map(s -> isDetectionOpen(s));
    }

    private static Boolean isDetectionOpen(DeviceInfo s) {
        return HeartRateDetectionMode.OPEN.equals(s.hrDetectionMode);
    }

    void setHeartRateDetection(String deviceId, boolean enabled, BandCallback callback) {
        final HeartRateDetectionMode detectionMode = enabled ? HeartRateDetectionMode.OPEN
                : HeartRateDetectionMode.CLOSE;
        // On failure nothing is written, so the stored mode keeps its previous value.
        bandManager.setHeartRateMode(deviceId, detectionMode, new ForwardingCallback(callback) {
            @Override
            public void onSuccess(String id) {
                super.onSuccess(id);
                deviceRepository.queryDevice(deviceId).subscribe(e -> saveDetectionMode(detectionMode, e));
            }

            private void saveDetectionMode(HeartRateDetectionMode hrDetectionMode, DeviceInfo e) {
                e.hrDetectionMode = hrDetectionMode;
                deviceRepository.updateDeviceInfo(e);
            }
        });
    }

}
