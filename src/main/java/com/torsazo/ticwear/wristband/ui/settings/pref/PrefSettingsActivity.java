/*
 * Main preferences page for a band, with rows for wear style, screen orientation, screen list,
 * heart rate, sit reminder and night mode. Each row opens its own settings page with the same
 * device address. The page subscribes to device info from PrefViewModel and rewrites every row
 * summary from each record it receives, turning stored values into short labels.
 */
package com.torsazo.ticwear.wristband.ui.settings.pref;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.lifesense.ble.bean.PedometerSedentaryInfo;
import com.lifesense.ble.bean.constant.HeartRateDetectionMode;
import com.lifesense.ble.bean.constant.PedometerScreenMode;
import com.lifesense.ble.bean.constant.PedometerWearingStyles;
import com.torsazo.ticwear.wristband.ui.settings.healthreminder.HealthSitReminderActivity;
import com.torsazo.ticwear.wristband.ui.settings.heartrate.HrSettingActivity;
import com.torsazo.ticwear.wristband.ui.settings.pref.pages.PrefPagesActivity;

import mms.BandDeviceInfo;
import mms.BaseBandActivity;
import mms.NightModeSetting;
import mms.R;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Preferences settings of the band
 */
public class PrefSettingsActivity extends BaseBandActivity<PrefViewModel> {

    /**
     * Summary labels, filled only by onDataLoaded.
     */
    private TextView hrSettingText;
    private TextView sitSettingText;
    private TextView wearStyleText;
    private TextView nightModeText;
    private TextView screenOrientationText;

    public static void start(Context context, String deviceAddress) {
        Intent intent = new Intent(context, PrefSettingsActivity.class);
        putDeviceAddress(intent, deviceAddress);
        context.startActivity(intent);
    }

    @NonNull
    @Override
    public Class<PrefViewModel> getViewModelClass() {
        return PrefViewModel.class;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_band_pref_settings);
        initViews();
        loadData();
    }

    private void initViews() {
        setTitle(R.string.band_pref_settings);
        // Each row passes deviceAddress on, so the sub-page edits the same band.
        findViewById(R.id.fl_wear_style)
                .setOnClickListener(view -> onWearStyleClick(view));
        findViewById(R.id.fl_screen_orientation)
                .setOnClickListener(view -> onScreenOrientationClick(view));
        findViewById(R.id.fl_screen_list)
                .setOnClickListener(view -> onScreenListClick(view));
        findViewById(R.id.fl_hr_setting).setOnClickListener(view -> onHrSettingClick(view));
        findViewById(R.id.fl_health_sit_setting).setOnClickListener(view -> onHealthSitClick(view));
        findViewById(R.id.fl_night_mode).setOnClickListener(view -> onNightModeClick(view));

        hrSettingText = (TextView) findViewById(R.id.hr_setting_tv);
        sitSettingText = (TextView) findViewById(R.id.sit_settings_tv);
        wearStyleText = (TextView) findViewById(R.id.wear_style_tv);
        nightModeText = (TextView) findViewById(R.id.night_mode_tv);
        screenOrientationText = (TextView) findViewById(R.id.screen_orientation_tv);
    }

    private void onWearStyleClick(View view) {
        PrefWearStyleActivity.start(this, deviceAddress);
    }

    private void onScreenOrientationClick(View view) {
        PrefScreenOrientationActivity.start(this, deviceAddress);
    }

    private void onScreenListClick(View view) {
        PrefPagesActivity.start(this, deviceAddress);
    }

    private void onHrSettingClick(View view) {
        HrSettingActivity.start(this, deviceAddress);
    }

    private void onHealthSitClick(View view) {
        HealthSitReminderActivity.start(this, deviceAddress);
    }

    private void onNightModeClick(View view) {
        NightModeActivity.start(this, deviceAddress);
    }

    private void loadData() {
        // Unlike the sub-pages, which call queryDeviceInfo, this uses observeDeviceInfo; each
        // emitted record is moved to the main thread and redraws every summary.
        viewModel.addSubscription(((PrefViewModel) viewModel).observeDeviceInfo(deviceAddress)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(deviceInfo -> onDataLoaded(deviceInfo))
        );
    }

    private void onDataLoaded(BandDeviceInfo deviceInfo) {
        // A null record leaves the labels as they are.
        if (deviceInfo == null) {
            return;
        }
        // Only OPEN shows as on; any other mode, null included, shows as off.
        if (HeartRateDetectionMode.OPEN.equals(deviceInfo.hrDetectionMode)) {
            hrSettingText.setText(R.string.band_open);
        } else {
            hrSettingText.setText(R.string.band_close);
        }

        // Only the first sedentary entry is read, and a missing or empty list shows as off.
        if (deviceInfo.sedentaryInfos != null && !deviceInfo.sedentaryInfos.isEmpty()) {
            PedometerSedentaryInfo sedentaryInfo = deviceInfo.sedentaryInfos.get(0);
            // Integer division gives whole hours, so 90 gives 1 and 59 gives 0; the count also
            // picks the plural form.
            int hours = sedentaryInfo.getEnableSedentaryTime() / 60;
            if (sedentaryInfo.isEnableSedentaryReminder()) {
                sitSettingText.setText(getResources()
                        .getQuantityString(R.plurals.duration_hours, hours, hours));
            } else {
                sitSettingText.setText(R.string.band_close);
            }
        } else {
            sitSettingText.setText(R.string.band_close);
        }

        // Anything other than RIGHT, null included, shows as left; screen mode likewise falls back
        // to vertical unless it is HORIZONTAL.
        wearStyleText.setText(PedometerWearingStyles.RIGHT.equals(deviceInfo.wearingStyle) ?
                R.string.band_wear_right : R.string.band_wear_left);
        screenOrientationText.setText(PedometerScreenMode.HORIZONTAL.equals(deviceInfo.screenMode) ?
                R.string.band_screen_mode_hor : R.string.band_screen_mode_ver);

        // Uses the same default as the night mode page, so both show the same values when none is
        // stored.
        final NightModeSetting nightMode =
                deviceInfo.nightMode == null ? NightModeSetting.createDefault() : deviceInfo.nightMode;
        if (nightMode.isOpen) {
            // When night mode is on, both times are formatted by NightModeModel.formatTime and
            // placed into the description string.
            nightModeText.setText(getString(R.string.band_night_mode_time_desc,
                    NightModeModel.formatTime(nightMode.startHour, nightMode.startMinute),
                    NightModeModel.formatTime(nightMode.endHour, nightMode.endMinute)));
        } else {
            nightModeText.setText(R.string.band_close);
        }
    }
}
