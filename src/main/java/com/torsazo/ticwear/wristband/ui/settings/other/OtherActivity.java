/*
 * Runs the band's "more" settings screen. The screen shows the firmware version, with a red dot
 * when an upgrade is known, and offers the guide, the serial QR code, an upgrade check and device
 * removal. On creation it loads the device's firmware version and starts a background upgrade
 * check, which opens the upgrade dialog when a download URL comes back. A user-started check shows
 * a loading indicator and reports no-update or error messages. Confirming the dialog downloads the
 * firmware and shows progress text driven by upgrade status events. Every view-model stream is
 * registered through addSubscription and observed on the main thread before it touches views.
 */
package com.torsazo.ticwear.wristband.ui.settings.other;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lifesense.ble.bean.constant.DeviceUpgradeStatus;
import com.torsazo.companion.browser.BasicBrowserActivity;

import rx.android.schedulers.AndroidSchedulers;
import mms.AppComponent;
import mms.BandBaseActivity;
import mms.BandDevice;
import mms.DeviceUpgradeListener;
import mms.Logger;
import mms.NetworkUtils;
import mms.R;
import rx.schedulers.Schedulers;
import mms.TwoButtonDialog;
import mms.UpgradeInfo;
import mms.UpgradeRepositoryProvider;
import android.arch.lifecycle.ViewModel;

public class OtherActivity extends BandBaseActivity {
    private TextView versionTitleView;
    private TextView versionView;

    /**
     * Created on first use and then reused; it stays null until the red dot is first shown.
     */
    private Drawable redDotDrawable;

    public static void start(Context context, String mac) {
        Intent intent = new Intent(context, OtherActivity.class);
        putMacAddress(intent, mac);
        context.startActivity(intent);
    }

    @NonNull
    @Override
    public Class<OtherViewModel> getViewModelClass() {
        return OtherViewModel.class;
    }

    /**
     * Delegates to buildViewModel. The many casts of viewModel to OtherViewModel in this class
     * hold only while buildViewModel returns an OtherViewModel.
     */
    @Override
    public ViewModel createViewModel() {
        return buildViewModel();
    }

    /**
     * Protected, so a subclass can override it to supply a different OtherViewModel. The
     * environment passed here decides whether the view model resolves the model number in release
     * or non-release form.
     */
    protected OtherViewModel buildViewModel() {
        return new OtherViewModel(UpgradeRepositoryProvider.get(), AppComponent.getInstance().getEnvironment());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_band_other);
        // Views must be bound before loading starts, because the result callbacks write to
        // versionView and versionTitleView.
        initViews();
        loadVersionInfo();
    }

    private void initViews() {
        setTitle(R.string.band_more);
        versionTitleView = (TextView) findViewById(R.id.version_title_tv);
        versionView = (TextView) findViewById(R.id.version_tv);
        findViewById(R.id.fl_guide).setOnClickListener(
                this::openGuide
        );
        findViewById(R.id.fl_qr).setOnClickListener(
                this::openQrCode
        );
        findViewById(R.id.fl_upgrade).setOnClickListener(
                this::checkUpdateClick
        );
        findViewById(R.id.fl_delete).setOnClickListener(
                this::confirmDeleteClick
        );
    }

    private void openGuide(View view) {
        openBrowserGuide();
    }

    private void openQrCode(View view) {
        SnQrCodeActivity.start(this, macAddress);
    }

    private void checkUpdateClick(View view) {
        startUpdateCheck();
    }

    private void confirmDeleteClick(View view) {
        showDeleteDialog();
    }

    /**
     * Starts two independent streams: the device lookup fills the version line, and
     * loadUpgradeInfo may open the upgrade dialog. Either stream can finish first.
     */
    private void loadVersionInfo() {
        ((OtherViewModel) viewModel).addSubscription(
                ((OtherViewModel) viewModel).loadDevice(macAddress)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                this::showDeviceInfo,
                                OtherActivity::ignoreUpgradeError
                        )
        );
        loadUpgradeInfo();
    }

    /**
     * The red dot here comes from the flag the view model stored for this exact firmware version
     * during an earlier check. This method only turns the dot on, never off.
     */
    private void showDeviceInfo(BandDevice deviceInfo) {
        versionView.setText(deviceInfo.deviceInfo.getFirmwareVersion());
        if (((OtherViewModel) viewModel).hasNewVersion(deviceInfo.deviceInfo.getFirmwareVersion())) {
            setRedDotVisible(true);
        }
    }

    /**
     * The dot is the right-hand compound drawable of the title. setCompoundDrawables uses the
     * drawable's existing bounds, so the bounds are set once to the intrinsic size when the
     * drawable is first loaded. Passing all nulls removes the dot.
     */
    private void setRedDotVisible(boolean visible) {
        if (visible) {
            if (redDotDrawable == null) {
                redDotDrawable = getResources().getDrawable(R.drawable.red_ponit);
                redDotDrawable.setBounds(0, 0, redDotDrawable.getIntrinsicWidth(), redDotDrawable.getIntrinsicHeight());
            }
            versionTitleView.setCompoundDrawables(null, null, redDotDrawable, null);
        } else {
            versionTitleView.setCompoundDrawables(null, null, null, null);
        }
    }

    /**
     * Background check. The view model filters on its check policy, so when no check is due the
     * stream completes without ever calling onUpgradeInfo. Errors are discarded.
     */
    private void loadUpgradeInfo() {
        ((OtherViewModel) viewModel).addSubscription(
                ((OtherViewModel) viewModel).checkUpgradeInfo(macAddress)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                this::onUpgradeInfo,
                                OtherActivity::ignoreCheckError
                        )
        );
    }

    /**
     * Only a non-empty download URL counts as an available upgrade. Unlike handleCheckResult, a
     * null or empty result shows no "no upgrade" message here, so the automatic check stays
     * silent.
     */
    private void onUpgradeInfo(UpgradeInfo upgradeInfoBody) {
        if (upgradeInfoBody == null) {
            return;
        }
        if (!TextUtils.isEmpty(upgradeInfoBody.url)) {
            showUpgradeDialog(upgradeInfoBody);
        }
    }

    /**
     * User-started check, skipped entirely when checkDeviceReady fails. Both handleCheckResult and
     * onCheckError hide the loading indicator shown here, so every way out of the subscription
     * clears it.
     */
    private void startUpdateCheck() {
        if (!checkDeviceReady()) {
            return;
        }
        showLoading(getString(R.string.band_check_updating));
        ((OtherViewModel) viewModel).addSubscription(
                ((OtherViewModel) viewModel).queryDeviceUpgrade(macAddress)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                this::handleCheckResult,
                                this::onCheckError
                        )
        );
    }

    private void handleCheckResult(UpgradeInfo upgradeInfo) {
        hideLoading();

        // A null result and an empty URL are treated the same: no upgrade is available.
        if (upgradeInfo == null || TextUtils.isEmpty(upgradeInfo.url)) {
            showMessage(getString(R.string.band_no_upgrade));
            return;
        }
        showUpgradeDialog(upgradeInfo);
    }

    private void onCheckError(Throwable error) {
        hideLoading();
        Logger.e(
                "OtherActivity",
                "Check update error",
                error,
                new Object[0]
        );
        // The message depends on connectivity at the time of the error. When offline the user sees
        // the network error; in every other case, including server errors while online, the
        // generic unknown message appears.
        if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
            showMessageRes(R.string.band_net_error);
        } else {
            showMessageRes(R.string.band_unknown);
        }
    }

    /**
     * Drops errors from the automatic check, so a failed background check leaves the screen
     * unchanged.
     */
    private static void ignoreCheckError(Throwable throwable) {
    }

    /**
     * Used for errors from the device lookup in loadVersionInfo; after such an error the version
     * line keeps its layout text.
     */
    private static void ignoreUpgradeError(Throwable throwable) {
    }

    /**
     * Turns the red dot on before showing the dialog, so the title stays marked even if the user
     * cancels. Continue dismisses the dialog and passes the URL to startUpgrade.
     */
    private void showUpgradeDialog(UpgradeInfo upgradeInfo) {
        setRedDotVisible(true);
        final TwoButtonDialog dialogTwoButton = new TwoButtonDialog(this);
        // The upgrade's version string is inserted into the formatted description.
        dialogTwoButton.setMessage((CharSequence) getString(R.string.band_update_desc,
                upgradeInfo.version));
        dialogTwoButton.setButtonTexts(getString(android.R.string.cancel),
                getString(R.string.band_continue));
        dialogTwoButton.setOnButtonClickListener(new TwoButtonDialog.OnButtonClickListener() {
            @Override
            public void onCancel() {
                dialogTwoButton.dismiss();
            }

            @Override
            public void onSubmit() {
                dialogTwoButton.dismiss();
                startUpgrade(upgradeInfo.url);
            }
        });
        dialogTwoButton.show();
    }

    private void startUpgrade(String url) {
        // Readiness is checked again because the dialog can be confirmed some time after the check
        // that opened it.
        if (!checkDeviceReady()) {
            return;
        }

        // The downloading text shows first. Status events then replace it while the view model
        // reads the firmware from its cache or downloads it, and then starts the upgrade.
        showProgress(R.string.band_dowloading);
        ((OtherViewModel) viewModel).addSubscription(
                ((OtherViewModel) viewModel).prepareAndUpgrade(
                        macAddress,
                        url,
                        new DeviceUpgradeListener() {
                            @Override
                            public void onUpgradeStatusChanged(String deviceAddress, DeviceUpgradeStatus deviceUpgradeStatus, int i) {
                                // The view model re-posts these events on the main thread, so
                                // views are updated directly here. Intermediate stages only swap
                                // the progress text; the two terminal states close the progress
                                // and show the outcome.
                                switch (deviceUpgradeStatus) {
                                    case SEARCH_DEVICE:
                                        OtherActivity.this.showProgress(R.string.band_searching);
                                        break;
                                    case CONNECT_DEVICE:
                                        OtherActivity.this.showProgress(R.string.band_connecting);
                                        break;
                                    case CONNECT_UPGRADE_MODE_DEVICE:
                                        OtherActivity.this.showProgress(R.string.band_connect_upgrade_device);
                                        break;
                                    case ENTER_UPGRADE_MODE:
                                        OtherActivity.this.showProgress(R.string.band_start_upgrade);
                                        break;
                                    case UPGRADING:
                                        OtherActivity.this.showProgress(R.string.band_upgradeing);
                                        break;
                                    // Failure also hides the loading indicator in case one is
                                    // still showing, then leaves the red dot as it was.
                                    case UPGRADE_FAILURE:
                                        OtherActivity.this.showMessage(getString(R.string.band_upgrade_fali));
                                        OtherActivity.this.dismissProgress();
                                        OtherActivity.this.hideLoading();
                                        break;
                                    // Success closes the progress and removes the red dot from the
                                    // title on this screen.
                                    case UPGRADE_SUCCESS:
                                        OtherActivity.this.showMessage(getString(R.string.band_upgrade_success));
                                        OtherActivity.this.dismissProgress();
                                        OtherActivity.this.setRedDotVisible(false);
                                        break;
                                    default:
                                        break;
                                }
                            }

                            @Override
                            public void onUpgradeProgress(int i) {
                                OtherActivity.this.showProgressText(getString(R.string.band_upgrade_progress_desc, i));
                            }
                        }
                )
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                this::onUpgradeResult,
                                this::onUpgradeError
                        )
        );
    }

    /**
     * A true result only means the firmware file was available and the upgrade was started; the
     * finish is reported through the listener. False means no file could be obtained, so the
     * progress is closed with the generic message.
     */
    private void onUpgradeResult(Boolean result) {
        if (!result) {
            showMessageRes(R.string.band_unknown);
            dismissProgress();
        }
    }

    /**
     * Covers errors raised while the firmware is being prepared. The error is logged, and the user
     * gets the generic message with the progress closed.
     */
    private void onUpgradeError(Throwable throwable) {
        Logger.e(
                "OtherActivity",
                "Upgrade device error",
                throwable,
                new Object[0]
        );
        showMessageRes(R.string.band_unknown);
        dismissProgress();
    }

    /**
     * Confirming asks the view model to remove the device from data sync and then closes this
     * screen. Cancel only dismisses the dialog.
     */
    private void showDeleteDialog() {
        final TwoButtonDialog dialogTwoButton = new TwoButtonDialog(this);
        dialogTwoButton.setTitleAndMessage(R.string.band_del_title,
                R.string.band_del_tips);
        dialogTwoButton.setButtonTexts(getString(android.R.string.cancel),
                getString(android.R.string.ok));
        dialogTwoButton.setOnButtonClickListener(new TwoButtonDialog.OnButtonClickListener() {
            @Override
            public void onCancel() {
                dialogTwoButton.dismiss();
            }

            @Override
            public void onSubmit() {
                dialogTwoButton.dismiss();
                ((OtherViewModel) viewModel).notifyDataSync(
                        getApplicationContext(),
                        macAddress
                );
                finish();
            }
        });
        dialogTwoButton.show();
    }

    /**
     * Both the title and the guide address come from string resources, so they can differ by
     * locale.
     */
    private void openBrowserGuide() {
        Intent intent = new Intent(this, BasicBrowserActivity.class);
        intent.putExtra("key_title", getString(R.string.band_guide));
        intent.putExtra("url", getString(R.string.band_guide_url));
        startActivity(intent);
    }

    @Override
    public boolean isBackEnabled() {
        return true;
    }
}
