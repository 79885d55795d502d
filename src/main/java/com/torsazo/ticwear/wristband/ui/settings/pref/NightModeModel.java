/*
 * Writes a night mode setting to the band through bandManager and, once the band confirms, copies
 * it into the locally stored device info. It also converts hour and minute pairs to millis and to
 * localized time text for the pages.
 */
package com.torsazo.ticwear.wristband.ui.settings.pref;

import android.text.format.DateUtils;

import com.torsazo.ticwear.wristband.ui.base.BandBaseViewModel;

import java.util.Calendar;

import mms.AppContextProvider;
import mms.BandCallback;
import mms.BandDeviceInfo;
import mms.NightModeSetting;

/**
 * Saves night mode settings to the band and the local device info
 */
public class NightModeModel extends BandBaseViewModel {

    void saveNightMode(String deviceAddress, NightModeSetting nightMode, BandCallback callback) {
        // The band gets the on/off flag separately plus the converted setting; the caller's
        // callback is wrapped so the local record is written only after the band reports success.
        this.bandManager.setNightMode(deviceAddress, nightMode.isOpen, nightMode.toDeviceSetting(),
                new BandBaseViewModel.CallbackWrapper(this, callback) {
            @Override
            public void onSuccess(String addr) {
                super.onSuccess(addr);
                queryAndApplyNightMode(deviceAddress, nightMode);
            }
        });
    }

    void queryAndApplyNightMode(String deviceAddress, NightModeSetting nightMode) {
        // Looks up the stored record for the address; applyNightMode then replaces its night mode
        // and writes it back, skipping a null record.
        deviceRepository.queryDevice(deviceAddress)
                .subscribe(deviceInfo -> applyNightMode(nightMode, deviceInfo));
    }

    private void applyNightMode(NightModeSetting nightMode, BandDeviceInfo deviceInfo) {
        if (deviceInfo == null) {
            return;
        }
        deviceInfo.nightMode = nightMode;
        deviceRepository.updateDeviceInfo(deviceInfo);
    }

    static long toTimeMillis(int hourOfDay, int minute) {
        // Starts from the current moment, so the date and seconds are today's and only hour and
        // minute are replaced; 22 and 30 give today at 22:30.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendar.set(Calendar.MINUTE, minute);
        return calendar.getTimeInMillis();
    }

    static String formatTime(int hourOfDay, int minute) {
        // FORMAT_SHOW_TIME prints only the time, following the device's 12 or 24 hour setting.
        return DateUtils.formatDateTime(AppContextProvider.get(),
                toTimeMillis(hourOfDay, minute), DateUtils.FORMAT_SHOW_TIME);
    }
}
