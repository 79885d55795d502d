/*
 * Lets the user choose which wrist the band is worn on. Check images show the stored choice after
 * loading. Tapping the other side updates them at once, asks PrefViewModel to write the style to
 * the band, and flips them back if the write fails. Load errors are only logged, so the page stays
 * open.
 */
package com.torsazo.ticwear.wristband.ui.settings.pref;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;

import com.lifesense.ble.bean.constant.PedometerWearingStyles;

import mms.BandCallback;
import mms.BandDeviceInfo;
import mms.BaseBandActivity;
import mms.Logger;
import mms.R;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Wear style preferences page
 */
public class PrefWearStyleActivity extends BaseBandActivity<PrefViewModel> {

    /**
     * One of the two check images is visible at a time and marks the current wrist.
     */
    private ImageView leftImage;
    private ImageView rightImage;

    public static void start(Context context, String deviceAddress) {
        Intent intent = new Intent(context, PrefWearStyleActivity.class);
        putDeviceAddress(intent, deviceAddress);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pref_wear_style);
        initViews();
    }

    @NonNull
    @Override
    public Class<PrefViewModel> getViewModelClass() {
        return PrefViewModel.class;
    }

    private void initViews() {
        setTitle(R.string.band_wear_style);
        leftImage = (ImageView) findViewById(R.id.wear_left_iv);
        rightImage = (ImageView) findViewById(R.id.wear_right_iv);
        findViewById(R.id.fl_wear_left).setOnClickListener(view -> onLeftClick(view));
        findViewById(R.id.fl_wear_right).setOnClickListener(view -> onRightClick(view));

        // Results come back on the main thread since onDataLoaded changes views; errors go to
        // onLoadError.
        viewModel.addSubscription(((PrefViewModel) viewModel).queryDeviceInfo(deviceAddress)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> onDataLoaded(data), error -> onLoadError(error)));
    }

    private void onLeftClick(View view) {
        // Tapping the side that is already checked sends nothing to the band.
        if (leftImage.isShown()) {
            return;
        }
        saveWearingStyle(PedometerWearingStyles.LEFT);
    }

    private void onRightClick(View view) {
        if (rightImage.isShown()) {
            return;
        }
        saveWearingStyle(PedometerWearingStyles.RIGHT);
    }

    private void onDataLoaded(BandDeviceInfo data) {
        // The stored style drives the images; updateWearingStyleViews shows left for anything but
        // RIGHT.
        updateWearingStyleViews(data.wearingStyle);
    }

    private static void onLoadError(Throwable error) {
        // The error is only logged under this page's tag; nothing on screen changes.
        Logger.e("PrefWearStyleActivity", "Get data error", error);
    }

    private void saveWearingStyle(PedometerWearingStyles wearingStyle) {
        // The new side is shown before the band replies; onFailure restores the other one.
        updateWearingStyleViews(wearingStyle);
        showLoading("");
        viewModel.saveWearingStyle(deviceAddress, wearingStyle, new BandCallback() {
            @Override
            public void onFailure(int errorCode) {
                // With only two styles, the previous choice is taken to be the opposite of
                // wearingStyle.
                super.onFailure(errorCode);
                // Saving failed, switch the selection back
                updateWearingStyleViews(wearingStyle.equals(PedometerWearingStyles.LEFT) ?
                        PedometerWearingStyles.RIGHT : PedometerWearingStyles.LEFT);
                hideLoading();
                showOperationFailed();
            }

            @Override
            public void onSuccess(String addr) {
                super.onSuccess(addr);
                // Success only hides the loading indicator; the page stays open.
                hideLoading();
            }
        });
    }

    private void updateWearingStyleViews(PedometerWearingStyles wearingStyle) {
        // Null and LEFT both show the left check.
        if (PedometerWearingStyles.RIGHT.equals(wearingStyle)) {
            leftImage.setVisibility(View.GONE);
            rightImage.setVisibility(View.VISIBLE);
            return;
        }
        leftImage.setVisibility(View.VISIBLE);
        rightImage.setVisibility(View.GONE);
    }

}
