/*
 * Lets the user pick a vertical or horizontal screen mode for the band. Two check images mark the
 * choice, starting from the stored device info. A click on the other row updates the images at
 * once, then asks PrefViewModel to write the mode to the band. If that write fails, the images are
 * reverted.
 */
package com.torsazo.ticwear.wristband.ui.settings.pref;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;

import com.lifesense.ble.bean.constant.PedometerScreenMode;

import mms.BandCallback;
import mms.BandDeviceInfo;
import mms.BaseBandActivity;
import mms.R;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Screen orientation preferences page
 */
public class PrefScreenOrientationActivity extends BaseBandActivity<PrefViewModel> {
    /**
     * Exactly one of these two images is visible at a time, and the visible one marks the current
     * mode.
     */
    private ImageView horizontalImage;
    private ImageView verticalImage;

    public static void start(Context context, String deviceAddress) {
        Intent intent = new Intent(context, PrefScreenOrientationActivity.class);
        putDeviceAddress(intent, deviceAddress);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pref_screen_orientation);
        initViews();
    }

    @NonNull
    @Override
    public Class<PrefViewModel> getViewModelClass() {
        return PrefViewModel.class;
    }

    private void initViews() {
        setTitle(R.string.band_screen_mode);
        verticalImage = (ImageView) findViewById(R.id.screen_vertical_iv);
        horizontalImage = (ImageView) findViewById(R.id.screen_horizontal_iv);
        findViewById(R.id.fl_screen_vertical).setOnClickListener(view -> onVerticalClick(view));
        findViewById(R.id.fl_screen_horizontal).setOnClickListener(view -> onHorizontalClick(view));

        // Runs on the main thread because onDataLoaded changes image visibility.
        viewModel.addSubscription(((PrefViewModel) viewModel).queryDeviceInfo(deviceAddress)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> onDataLoaded(data))
        );
    }

    private void onVerticalClick(View view) {
        // A visible check means this mode is already chosen, so the click sends nothing.
        if (verticalImage.isShown()) {
            return;
        }
        saveScreenMode(PedometerScreenMode.VERTICAL);
    }

    private void onHorizontalClick(View view) {
        if (horizontalImage.isShown()) {
            return;
        }
        saveScreenMode(PedometerScreenMode.HORIZONTAL);
    }

    private void onDataLoaded(BandDeviceInfo data) {
        // Missing info passes null, which updateScreenModeViews shows as vertical.
        updateScreenModeViews(data == null ? null : data.screenMode);
    }

    private void saveScreenMode(PedometerScreenMode mode) {
        // The views change before the band answers; onFailure below restores the other mode.
        updateScreenModeViews(mode);
        showLoading("");
        viewModel.saveScreenMode(deviceAddress, mode, new BandCallback() {
            @Override
            public void onFailure(int errorCode) {
                // With only two modes, the selection shown before the click is taken to be the
                // opposite of mode.
                super.onFailure(errorCode);
                // Saving failed, switch the selection back
                updateScreenModeViews(mode.equals(PedometerScreenMode.VERTICAL) ?
                        PedometerScreenMode.HORIZONTAL : PedometerScreenMode.VERTICAL);
                hideLoading();
                showOperationFailed();
            }

            @Override
            public void onSuccess(String addr) {
                super.onSuccess(addr);
                // On success only the loading indicator goes away; the page stays open so the user
                // can switch again.
                hideLoading();
            }
        });
    }

    private void updateScreenModeViews(PedometerScreenMode mode) {
        // Anything other than HORIZONTAL, null included, is shown as vertical.
        if (PedometerScreenMode.HORIZONTAL.equals(mode)) {
            verticalImage.setVisibility(View.GONE);
            horizontalImage.setVisibility(View.VISIBLE);
            return;
        }
        verticalImage.setVisibility(View.VISIBLE);
        horizontalImage.setVisibility(View.GONE);
    }
}
