/*
 * Intro screen for setting up a device. On create it asks the server for a forked sub-token for
 * the signed-in user, and the setup button only goes on once that token has arrived, Wi-Fi is on,
 * location permission is granted and, on Android 6 and later, GPS is on. When every check passes,
 * a chain of animations runs: the current page fades out, the step view slides in while the
 * preview plays, the preview's end fades in the next page, and that fade's end opens
 * PairDeviceActivity. onResume puts the views back to their first state so the chain can run
 * again, and each animation callback checks isFinishing before moving on.
 */
package com.torsazo.assistant.ui.main.device.home;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.torsazo.assistant.ui.browser.BrowserActivity;
import com.torsazo.assistant.ui.widget.TichomeLottieAnimationView;
import com.torsazo.baiding.R;

import mms.AccountSession;
import mms.AlertDialogBuilder;
import mms.ApiClient;
import rx.functions.Action1;
import mms.BaseActivity2;
import mms.ForkTokenResponse;
import mms.LocationUtils;
import mms.Logger;
import mms.PermissionStore;
import mms.PermissionUtils;
import mms.SimpleAnimatorListener;

public class StartSettingsActivity extends BaseActivity2 {

    /**
     * These views are assigned by StartSettingsActivity_ViewBinding by id and set back to null
     * when it unbinds.
     */
    @BindView(R.id.preview)
    TichomeLottieAnimationView mPreview;
    @BindView(R.id.step)
    View mStep;
    @BindView(R.id.layout_current_page)
    View mCurrentPageContent;
    @BindView(R.id.layout_next_page)
    View mNextPageContent;

    /**
     * Built once in onCreate, and handed fresh fade and slide animators each time the current page
     * finishes fading out, just before it starts.
     */
    private AnimatorSet stepAnimatorSet;
    private ObjectAnimator currentPageAnimator;
    private ObjectAnimator nextPageAnimator;

    /**
     * Set only when a fork response carries a non-empty sub-token; it stays false when there is no
     * user id, the request fails or the token is empty, and isForkTokenValid reads it to gate
     * setup.
     */
    private boolean tokenForked;

    @OnClick
    void onClick(View view) {
        switch (view.getId()) {
            // The error button opens the store page in the in-app browser.
            case R.id.error:
                BrowserActivity.start(this, "https://store.example/?utm_source=vpa&utm_medium=android&vpa_version=android_80703517");
                break;
            // The action button runs the setup checks, which onRequestPermissionsResult also runs
            // again after a grant.
            case R.id.action:
                startSetup();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The fork request is made only when a user id exists; without one tokenForked stays false
        // and every setup tap shows the invalid-token toast.
        if (!TextUtils.isEmpty(AccountSession.getUserId())) {
            ApiClient.getInstance().forkToken(AccountSession.getUserId())
                    .observeOn(ApiClient.rxSchedulers().mainThread())
                    .subscribe(new Action1<ForkTokenResponse>() {
                        @Override
                        public void call(ForkTokenResponse forkTokenResponse) {
                            onForkTokenResult(forkTokenResponse);
                        }

                        public void onForkTokenResult(ForkTokenResponse response) {
                            // A null response is ignored and leaves the flag false.
                            if (response != null) {
                                Logger.info("StartSettingsActivity", "errorCode = %d, errorMsg = %s",
                                        response.errorCode, response.errorMsg);
                                // The error code and message are only logged; success is judged by
                                // a non-empty subToken alone, which is saved before the flag is
                                // set.
                                if (!TextUtils.isEmpty(response.subToken)) {
                                    PermissionStore.saveForkToken(response.subToken);
                                    tokenForked = true;
                                    Logger.debug("StartSettingsActivity", "success fork token.");
                                }
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            onForkTokenError(throwable);
                        }


                        public void onForkTokenError(Throwable throwable) {
                            // Errors are only logged; the request is made only in onCreate, so the
                            // flag stays false until the activity is created again.
                            Logger.debug("StartSettingsActivity", "error fork token.", throwable);
                        }
                    });
        }

        // Fade from 0 to 1 alpha and slide 100 px from the right to 0, both over 200 ms.
        ObjectAnimator stepFadeIn = ObjectAnimator.ofFloat(mStep, View.ALPHA, 0f, 1f);
        stepFadeIn.setDuration(200);
        ObjectAnimator stepTranslationX = ObjectAnimator.ofFloat(mStep, View.TRANSLATION_X, 100, 0);
        stepTranslationX.setDuration(200);

        stepAnimatorSet = new AnimatorSet();
        stepAnimatorSet.playTogether(stepFadeIn, stepTranslationX);
        stepAnimatorSet.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The step view is made visible at start because onResume hides it.
                mStep.setVisibility(View.VISIBLE);
            }
        });

        // Fades the current page from 1 to 0 alpha over 200 ms; startSetup starts it once every
        // check passes.
        currentPageAnimator = ObjectAnimator.ofFloat(mCurrentPageContent, View.ALPHA, 1f, 0);
        currentPageAnimator.setDuration(200);
        currentPageAnimator.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (!isFinishing()) {
                    // Hidden once faded, so it no longer takes up layout space or touches.
                    mCurrentPageContent.setVisibility(View.GONE);

                    ObjectAnimator fadeIn = ObjectAnimator.ofFloat(mStep, View.ALPHA, 0f, 1f);
                    fadeIn.setDuration(200);
                    ObjectAnimator slideIn = ObjectAnimator.ofFloat(mStep, View.TRANSLATION_X, 100, 0);
                    slideIn.setDuration(200);
                    stepAnimatorSet.playTogether(fadeIn, slideIn);
                    stepAnimatorSet.start();

                    // The preview plays together with the step slide-in; its end listener below
                    // starts the next-page fade.
                    mPreview.playAnimation();
                }
            }
        });

        nextPageAnimator = ObjectAnimator.ofFloat(mNextPageContent, View.ALPHA, 0, 1f);
        nextPageAnimator.setDuration(200);
        nextPageAnimator.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Made visible at start because onResume sets it to GONE.
                mNextPageContent.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!isFinishing()) {
                    // The end of the next-page fade is the point where the pairing screen opens.
                    goToPairDevice();
                }
            }
        });

        mPreview.addAnimatorListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (!isFinishing()) {
                    // Preview end is the trigger that moves the chain on to the next page.
                    nextPageAnimator.start();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // 恢复状态
        mStep.setVisibility(View.GONE);
        // Progress goes back to 0 so playAnimation starts from the beginning, and alpha goes back
        // to 1 because the fade-out left it at 0.
        mPreview.setProgress(0);
        mCurrentPageContent.setAlpha(1f);
        mCurrentPageContent.setVisibility(View.VISIBLE);
        mNextPageContent.setVisibility(View.GONE);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (nextPageAnimator != null && stepAnimatorSet.isRunning()) {
            stepAnimatorSet.cancel();
        }
        if (currentPageAnimator != null && currentPageAnimator.isRunning()) {
            currentPageAnimator.cancel();
        }
        if (stepAnimatorSet != null && stepAnimatorSet.isRunning()) {
            stepAnimatorSet.cancel();
        }
        if (mPreview.isAnimating()) {
            mPreview.stopAnimation();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 0 matches the request made in checkLocationPermission; a grant runs the whole check
        // chain again from the token check, a denial shows a dialog that points to the app
        // settings.
        if (requestCode == 0) {
            if (PermissionUtils.isGranted(grantResults)) {
                startSetup();
            } else {
                showPermissionDialog();
            }
        }
    }

    private boolean isForkTokenValid() {
        // Shows a short toast and returns false while no sub-token has been received.
        if (!tokenForked) {
            Toast.makeText(this, R.string.fork_token_invalid, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    private boolean ensureWifiEnabled() {
        Context context = getApplicationContext();
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // When Wi-Fi is off, the manager is asked to turn it on and false is returned without
        // waiting for the change, so the user has to tap again; a null manager also returns false.
        if (wifiManager == null || !wifiManager.isWifiEnabled()) {
            if (wifiManager != null) {
                wifiManager.setWifiEnabled(true);
            }
            return false;
        }
        return true;
    }

    private boolean checkLocationPermission() {
        // Below API 23 there are no runtime permissions, so the check passes.
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        }
        String[] deniedPermissions;
        deniedPermissions = PermissionUtils.getDeniedPermissions(this, Manifest.permission
                .ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // With both location permissions granted, the app-op for fine location is also checked;
        // when it is MODE_IGNORED a toast asks the user to turn it on and the check fails.
        if (deniedPermissions.length == 0) {
            int gpsOp = PermissionUtils.checkOp(this, 2,
                    "android:fine_location");
            if (gpsOp == AppOpsManager.MODE_IGNORED) {
                Toast.makeText(this, R.string.warning_open_gps_setting, Toast.LENGTH_SHORT).show();
                return false;
            }
            return true;
        }

        // Denied permissions are requested with code 0 and false is returned; the answer arrives
        // in onRequestPermissionsResult.
        requestPermissions(deniedPermissions, 0);
        return false;
    }

    private boolean checkGpsEnabled() {
        // GPS is checked only on Android 6 and later; when it is off, a dialog points to the
        // location settings and the user must tap again afterwards.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && !LocationUtils.isGpsEnabled(this)) {
            showGpsDialog();
            return false;
        }
        return true;
    }

    /**
     * Shown after a location permission denial; the positive button opens this app's settings
     * page.
     */
    private void showPermissionDialog() {
        new AlertDialogBuilder.Builder(this).setTitle(R.string.perm_request_title)
                .setMessage(getString(R.string.perm_request_scan_wifi_details))
                .setPositiveButton(R.string.perm_goto_setting, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PermissionUtils.openAppSettings(StartSettingsActivity.this);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create().show();
    }

    /**
     * The positive button opens the system location settings.
     */
    private void showGpsDialog() {
        new AlertDialogBuilder.Builder(this).setMessage(getString(R.string.warning_open_gps))
                .setPositiveButton(R.string.perm_goto_setting, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        LocationUtils.openLocationSettings(StartSettingsActivity.this);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create().show();
    }

    /**
     * Checks run in this order: token, Wi-Fi, location permission, GPS; the first failure stops
     * the chain, and each failing check has already shown a toast, a dialog or a request.
     */
    private void startSetup() {
        if (!isForkTokenValid()) {
            return;
        }
        if (!ensureWifiEnabled()) {
            return;
        }
        if (!checkLocationPermission()) {
            return;
        }
        if (!checkGpsEnabled()) {
            return;
        }
        // Starts the animation chain that ends in goToPairDevice.
        currentPageAnimator.start();
    }

    private void goToPairDevice() {
        Intent intent = new Intent(this, PairDeviceActivity.class);
        intent.putExtra("device_type", deviceType);
        startActivity(intent);
        // Zero transition animations, since this screen has already animated into the next page.
        overridePendingTransition(0, 0);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_tichome_start_settings;
    }

    @Override
    public String getPageName() {
        return "tichome_start_settings";
    }

    @Override
    public String getModuleName() {
        return "tichome";
    }

}
