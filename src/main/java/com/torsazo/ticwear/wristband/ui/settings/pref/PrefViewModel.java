/*
 * Sends wear style and screen mode changes to the band through bandManager. Each save wraps the
 * caller's callback. On band success it looks up the stored device info by the returned address
 * and writes the new value into that record.
 */
package com.torsazo.ticwear.wristband.ui.settings.pref;

import com.lifesense.ble.bean.constant.PedometerScreenMode;
import com.lifesense.ble.bean.constant.PedometerWearingStyles;
import com.torsazo.ticwear.wristband.ui.base.BandBaseViewModel;

import mms.BandCallback;
import mms.BandDeviceInfo;

/**
 * Preferences model
 */
public class PrefViewModel extends BandBaseViewModel {

    public void saveWearingStyle(String deviceAddress, PedometerWearingStyles wearingStyle,
                                  BandCallback callback) {
        // The anonymous wrapper runs the base success handling first and then updates the local
        // copy; onFailure is not overridden, so a failed write leaves the stored record untouched.
        bandManager.setWearingStyle(deviceAddress, wearingStyle,
                new BandBaseViewModel.CallbackWrapper(this, callback) {
            @Override
            public void onSuccess(String addr) {
                super.onSuccess(addr);
                // The lookup uses addr from the band's reply, not the deviceAddress argument.
                PrefViewModel.this.deviceRepository.queryDevice(addr)
                        .subscribe(deviceInfo -> applyWearingStyle(wearingStyle, deviceInfo));
            }

            // Changes the fetched record in place and saves it back through the repository.
            private void applyWearingStyle(PedometerWearingStyles wearingStyle, BandDeviceInfo deviceInfo) {
                deviceInfo.wearingStyle = wearingStyle;
                PrefViewModel.this.deviceRepository.updateDeviceInfo(deviceInfo);
            }
        });
    }

    public void saveScreenMode(String deviceAddress, PedometerScreenMode screenMode,
                                BandCallback callback) {
        bandManager.setScreenMode(deviceAddress, screenMode,
                new BandBaseViewModel.CallbackWrapper(this, callback) {
            @Override
            public void onSuccess(String addr) {
                super.onSuccess(addr);
                // Same flow as saveWearingStyle: the band is written first, and the repository
                // record only after success.
                PrefViewModel.this.deviceRepository.queryDevice(addr)
                        .subscribe(deviceInfo -> applyScreenMode(screenMode, deviceInfo));
            }

            private void applyScreenMode(PedometerScreenMode screenMode, BandDeviceInfo deviceInfo) {
                deviceInfo.screenMode = screenMode;
                PrefViewModel.this.deviceRepository.updateDeviceInfo(deviceInfo);
            }
        });
    }
}
