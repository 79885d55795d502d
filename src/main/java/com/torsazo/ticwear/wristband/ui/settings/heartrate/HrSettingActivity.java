/*
 * Shows the all-day heart-rate setting as two rows, open and close, where the visible check icon
 * marks the current mode. On create it subscribes to the stored mode and to loadDeviceInfo's
 * result. Both feed updateSwitchIcons on the main thread, so whichever emits last sets the icons.
 * A tap on the other row, when the device is ready, shows a loading state and asks
 * HeartRateViewModel to change the mode. The callback then shows the new mode on success or puts
 * back the old one on failure.
 */
package com.torsazo.ticwear.wristband.ui.settings.heartrate;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;

import mms.BandCallback;
import mms.BandViewModelActivity;
import mms.R;
import rx.android.schedulers.AndroidSchedulers;

public class HrSettingActivity extends BandViewModelActivity<HeartRateViewModel> {
    private ImageView openImage;
    private ImageView closeImage;

    public static void start(Context context, String deviceId) {
        final Intent starter = new Intent(context, HrSettingActivity.class);
        putDeviceId(starter, deviceId);
        context.startActivity(starter);
    }

    @NonNull
    @Override
    public Class<HeartRateViewModel> getViewModelClass() {
        return HeartRateViewModel.class;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_band_hr_setting);
        initViews();
        loadHeartRateStatus();
    }

    private void initViews() {
        setTitle(R.string.band_all_day_hr);
        openImage = (ImageView) findViewById(R.id.open_iv);
        closeImage = (ImageView) findViewById(R.id.close_iv);
        findViewById(R.id.fl_hr_open).setOnClickListener(v -> onOpenClicked(v));
        findViewById(R.id.fl_hr_close).setOnClickListener(v -> onCloseClicked(v));
    }

    private void onOpenClicked(View v) {
        // openImage is visible only when open is already the current mode, so tapping it again
        // sends nothing to the band.
        if (openImage.isShown()) {
            return;// Ignore click
        }

        if (!isDeviceReady()) {
            return;// Ignore click
        }

        setHeartRateEnabled(true);
    }

    private void onCloseClicked(View v) {
        if (closeImage.isShown()) {
            return;// Ignore click
        }

        if (!isDeviceReady()) {
            return;// Ignore click
        }

        setHeartRateEnabled(false);
    }

    private void loadHeartRateStatus() {
        // Stored setting first
        viewModel.addSubscription(((HeartRateViewModel) viewModel).observeHeartRateOpen(deviceId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(open -> updateSwitchIcons(open)));

        // Then the reloaded setting
        viewModel.addSubscription(((HeartRateViewModel) viewModel).observeHeartRateOpenStatus(deviceId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(open -> updateSwitchIcons(open)));
    }

    /**
     * enabled is captured by the callback, and on failure the icons show !enabled. That is the
     * mode that was current before the tap, because a tap only reaches here for the row not
     * already shown.
     */
    private void setHeartRateEnabled(boolean enabled) {
        showLoading("");

        viewModel.setHeartRateDetection(this.deviceId, enabled, new BandCallback() {
            @Override
            public void onSuccess(String deviceId) {
                super.onSuccess(deviceId);
                hideLoading();
                updateSwitchIcons(enabled);
            }

            @Override
            public void onFailure(int code) {
                super.onFailure(code);
                hideLoading();
                // Set toggle button to last state
                updateSwitchIcons(!enabled);
            }
        });
    }

    /**
     * Exactly one of the two icons is visible after this call, which is what the isShown checks in
     * the click handlers rely on.
     */
    private void updateSwitchIcons(boolean isDetectionOpen) {
        if (isDetectionOpen) {
            openImage.setVisibility(View.VISIBLE);
            closeImage.setVisibility(View.GONE);
        } else {
            openImage.setVisibility(View.GONE);
            closeImage.setVisibility(View.VISIBLE);
        }
    }
}
