/*
 * Shows a device's music VIP status screen and steers the user toward activating it, either by
 * paying on a web page or by requesting a license code for the device. onCreate reads the status
 * code and device details from the launching intent and maps the code to three flags
 * (vipActivated, authCodeMode, purchaseFlowEnabled). refreshView turns those flags into visible
 * sections, and selectTab moves one shared feature-list view between three containers. Clicks go
 * through onClick to onNextStep, the license-code dialogs or openVipPage, which opens the browser
 * and arms a flag so onResume re-queries the server once on return. All network calls join one
 * subscription set that is cleared in onDestroy.
 */
package com.torsazo.assistant.ui.music;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torsazo.assistant.AssistantApplication;
import com.torsazo.assistant.ui.browser.BrowserActivity;
import com.torsazo.assistant.ui.main.device.home.BabyInfoActivity;
import com.torsazo.assistant.ui.main.device.home.HotwordTipActivity;
import com.torsazo.assistant.ui.main.device.home.bean.DeviceInfo;
import com.torsazo.assistant.ui.widget.TichomeTextView;
import com.torsazo.baiding.R;
import com.torsazo.be.ticassistant.DeviceQqMusicProto;

import mms.AppContextProvider;
import mms.ApiClient;
import mms.AccountSession;
import mms.ActivateTipDialog;
import mms.ActivatedDialog;
import mms.ConfirmAuthDialog;
import mms.DateUtils2;
import mms.DeviceMessageManager;
import mms.DeviceUtils;
import mms.LicenseCodeDialog;
import mms.Logger;
import mms.MenuIconTinter;
import mms.BaseActivity2;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class QQMusicVipActivity extends BaseActivity2 {

    private static final String TAG = "QQMusicVipActivity";

    @BindView(R.id.use_auth_code)
    TextView mAuthCodeTv;
    @BindView(R.id.layout_buy_vip)
    View mBuyVipLayout;
    @BindView(R.id.layout_later)
    View mLaterLayout;
    @BindView(R.id.options_layout)
    View mOptionsLayout;
    @BindView(R.id.get_code_layout)
    View mGetCodeLayout;
    @BindView(R.id.code_used_layout)
    View mCodeUsedLayout;
    @BindView(R.id.status_container)
    FrameLayout mStatusContainer;
    @BindView(R.id.vip_feature_container)
    FrameLayout mVipFeatureContainer;
    @BindView(R.id.common_feature_container)
    FrameLayout mCommonFeatureContainer;
    @BindView(R.id.status)
    TextView mStatusTv;
    @BindView(R.id.name)
    TextView mNameTv;
    @BindView(R.id.next)
    Button mNext;
    @BindView(R.id.renew_vip)
    TextView mRenewVipTv;
    @BindView(R.id.get_auth_code_tv)
    TichomeTextView mGetAuthCodeTv;
    @BindView(R.id.goto_buy_vip_tv)
    TichomeTextView mGotoBuyVipTv;

    private String displayName;
    private boolean vipActivated;
    /**
     * True when activation goes through a license code rather than a direct purchase; a
     * successfully fetched license code clears it, which later hides the use-code action in
     * resetAuthView.
     */
    private boolean authCodeMode;
    private long endTime;
    /**
     * One inflated feature list shared by all three containers, so attachFeatureView has to detach
     * it everywhere before re-adding it.
     */
    private View featureLayout;
    /**
     * False only for status code 6; it picks which of the two link texts refreshView shows and
     * gates the activation tip in onCreate.
     */
    private boolean purchaseFlowEnabled;
    /**
     * Set by openVipPage just before the browser opens and consumed by the next onResume, so the
     * server is queried once per browser visit.
     */
    private boolean awaitingBrowserReturn;
    private CompositeSubscription subscriptions = new CompositeSubscription();
    private String deviceId;
    private DeviceInfo deviceInfo;
    /**
     * Launch origin from the intent, default 0: value 1 relabels the main button and sends
     * completion to the next setup screen instead of finishing; only 0 lets the back key work.
     */
    private int source;

    @Override
    public int getLayoutId() {
        return R.layout.activity_qq_music_vip;
    }

    @Override
    public String getPageName() {
        return "qq_music_vip";
    }

    @Override
    public String getPageCategory() {
        return "tichome";
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.qq_music_vip_service);
        // -1 is also the default when the extra is missing, and it closes the page below before
        // any view work.
        int code = getIntent().getIntExtra("params", -1);
        displayName = getIntent().getStringExtra("name");
        endTime = getIntent().getLongExtra("end_time", 0);
        deviceId = getIntent().getStringExtra("device_id");
        deviceInfo = getIntent().getParcelableExtra("device_info");
        source = getIntent().getIntExtra("source", 0);

        if (1 == source) {
            mNext.setText(R.string.next_step);
        } else {
            mNext.setText(R.string.ok);
        }
        if (getSupportActionBar() != null) {
            if (1 == source) {
                getSupportActionBar().setHomeAsUpIndicator(null);
                getSupportActionBar().setHomeButtonEnabled(false);
                getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            } else {
                getSupportActionBar().setHomeButtonEnabled(false);
                getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            }
        }
        Logger.i(TAG, "code = %d", code);
        if (code == -1) {
            Logger.d(TAG, "invalid music status code.");
            finish();
            return;
        }
        // Inflated with the status container only for layout params and left unattached (false);
        // selectTab places it later.
        featureLayout = LayoutInflater.from(this).inflate(R.layout.layout_music_feature, mStatusContainer, false);
        MenuIconTinter.tint(this, R.id.use_auth_code);

        // Codes map to flag sets: 1 activated, 2 activated through a code, 3 not activated, 4 code
        // pending, 6 no purchase flow. Any other value leaves all flags false and skips
        // refreshView, so the layout keeps its inflated defaults.
        if (code == 1) {
            showActivatedVip();
        } else if (code == 4) {
            showUnactivatedWithCode();
        } else if (code == 3) {
            showNotActivated();
        } else if (code == 2) {
            showActivatedWithCode();
        } else if (code == 6) {
            showNoService();
        }

        // Only code 3 reaches this tip, because code mode, activated and no-service cases are all
        // excluded.
        if (!authCodeMode && !vipActivated && purchaseFlowEnabled) {
            new ActivateTipDialog(this).show();
        }
        // Activated codes 1 and 2 push an update message to the device right away.
        if (vipActivated) {
            notifyVipUpdate();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        trackPage("tichome_qq_music_plan_select");

        // Re-check the VIP state after returning from the purchase page.
        if (!awaitingBrowserReturn) {
            return;
        }
        // Cleared before the request, so a second resume while the request is in flight does not
        // start another one.
        awaitingBrowserReturn = false;
        String accountId = AccountSession.getAccountId();
        subscriptions.add(ApiClient.getService()
                .getQqMusicInfo(accountId)
                .subscribeOn(ApiClient.getSchedulers().io())
                .observeOn(ApiClient.getSchedulers().mainThread())
                .subscribe(new Action1<DeviceQqMusicProto.DeviceQqMusicResponse>() {
                    @Override
                    public void call(DeviceQqMusicProto.DeviceQqMusicResponse response) {
                        try {
                            // Only a vip flag of exactly 1 counts as activated; any other value,
                            // including 0, is treated as not activated.
                            boolean activated = response.getQqInfo().getQqVipInfo().getVipFlag() == 1;
                            vipActivated = activated;
                            // This local shadows the field, so the end time fetched here feeds
                            // only the status text and the dialog, not later refreshView calls.
                            long endTime = response.getQqInfo().getQqVipInfo().getEndTime();
                            if (activated) {
                                String time = DateUtils2.formatDate(endTime);
                                mStatusTv.setText(vipActivated ?
                                        getString(R.string.qq_music_vip_activated, time) : getString(R.string.qq_music_vip_unactivated));
                                showActivatedDialog(endTime);
                            } else {
                                // When deviceType is 8 the failure dialog is skipped and the page
                                // stays as it is.
                                if (8 != deviceType) {
                                    showActivateFailDialog();
                                }
                            }
                            trackEvent("tichome_qq_music_vip_status", (activated ? "1" : "0"), null);
                        } catch (Exception e) {
                            Logger.e(TAG, "parse response error", e);
                            showRequestError();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.e(TAG, "error get vip info", throwable);
                        showRequestError();
                    }
                }));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unsubscribes every pending request so that no callback touches views after the activity
        // is gone.
        subscriptions.clear();
    }

    private void showActivatedVip() {
        vipActivated = true;
        authCodeMode = false;
        purchaseFlowEnabled = true;
        refreshView();
    }

    private void showNotActivated() {
        vipActivated = false;
        authCodeMode = false;
        purchaseFlowEnabled = true;
        refreshView();
    }

    private void showActivatedWithCode() {
        vipActivated = true;
        authCodeMode = true;
        purchaseFlowEnabled = true;
        refreshView();
    }

    private void showUnactivatedWithCode() {
        vipActivated = false;
        authCodeMode = true;
        purchaseFlowEnabled = true;
        refreshView();
    }

    private void showNoService() {
        vipActivated = false;
        authCodeMode = false;
        purchaseFlowEnabled = false;
        refreshView();
    }

    /**
     * Applies the three flags to the views. Example: code 4 (not activated, code mode, purchase
     * enabled) shows the unactivated text, the get-code link, the options with the get-code
     * layout, and selects the buy tab.
     */
    private void refreshView() {
        if (vipActivated) {
            String time = DateUtils2.formatDate(endTime);
            mStatusTv.setText(getString(R.string.qq_music_vip_activated, time));
        } else {
            mStatusTv.setText(getString(R.string.qq_music_vip_unactivated));
        }
        if (purchaseFlowEnabled) {
            mGotoBuyVipTv.setVisibility(View.GONE);
            mGetAuthCodeTv.setVisibility(View.VISIBLE);
        } else {
            mGotoBuyVipTv.setVisibility(View.VISIBLE);
            mGetAuthCodeTv.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(displayName)) {
            mNameTv.setText(displayName);
        }
        // A plainly activated VIP needs no options: only the renew link shows, and the feature
        // list sits in the status container.
        if (vipActivated && !authCodeMode) {
            mRenewVipTv.setVisibility(View.VISIBLE);
            mOptionsLayout.setVisibility(View.GONE);
            selectTab(null);
            return;
        }

        mOptionsLayout.setVisibility(View.VISIBLE);
        mRenewVipTv.setVisibility(View.GONE);
        if (authCodeMode) {
            mGetCodeLayout.setVisibility(View.VISIBLE);
            mCodeUsedLayout.setVisibility(View.GONE);
        } else {
            mGetCodeLayout.setVisibility(View.GONE);
            mCodeUsedLayout.setVisibility(View.VISIBLE);
        }
        selectTab(mBuyVipLayout);
    }

    /**
     * Any view other than the two tabs, including null, deselects both and parks the features in
     * the status container. The buy tab always draws them in plain white; the other two cases draw
     * them struck through unless vipActivated.
     */
    private void selectTab(View v) {
        if (v == mBuyVipLayout) {
            mBuyVipLayout.setSelected(true);
            mLaterLayout.setSelected(false);
            attachFeatureView(mVipFeatureContainer);
            updateFeatureTextStyle(true);
        } else if (v == mLaterLayout) {
            mBuyVipLayout.setSelected(false);
            mLaterLayout.setSelected(true);
            attachFeatureView(mCommonFeatureContainer);
            updateFeatureTextStyle(vipActivated);
        } else {
            mBuyVipLayout.setSelected(false);
            mLaterLayout.setSelected(false);
            attachFeatureView(mStatusContainer);
            updateFeatureTextStyle(vipActivated);
        }
    }

    private void updateFeatureTextStyle(boolean selected) {
        TextView feature1 = (TextView) featureLayout.findViewById(R.id.feature1);
        TextView feature2 = (TextView) featureLayout.findViewById(R.id.feature2);
        TextView feature3 = (TextView) featureLayout.findViewById(R.id.feature3);
        TextView feature4 = (TextView) featureLayout.findViewById(R.id.feature4);
        TextView feature5 = (TextView) featureLayout.findViewById(R.id.feature5);

        // setFlags replaces all paint flags, so 0 also drops anti-aliasing; the strike-through
        // branch adds ANTI_ALIAS_FLAG back explicitly.
        if (selected) {
            feature1.getPaint().setFlags(0);
            feature1.setTextColor(Color.WHITE);
            feature2.getPaint().setFlags(0);
            feature2.setTextColor(Color.WHITE);
            feature3.getPaint().setFlags(0);
            feature3.setTextColor(Color.WHITE);
            feature4.getPaint().setFlags(0);
            feature4.setTextColor(Color.WHITE);
            feature5.getPaint().setFlags(0);
            feature5.setTextColor(Color.WHITE);
        } else {
            feature1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            feature1.setTextColor(ContextCompat.getColor(this, R.color.text_underline));
            feature2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            feature2.setTextColor(ContextCompat.getColor(this, R.color.text_underline));
            feature3.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            feature3.setTextColor(ContextCompat.getColor(this, R.color.text_underline));
            feature4.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            feature4.setTextColor(ContextCompat.getColor(this, R.color.text_underline));
            feature5.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            feature5.setTextColor(ContextCompat.getColor(this, R.color.text_underline));
        }
    }

    /**
     * A view can have only one parent, and addView throws IllegalStateException otherwise, so all
     * three containers are emptied first.
     */
    private void attachFeatureView(FrameLayout targetContainer) {
        mStatusContainer.removeAllViews();
        mVipFeatureContainer.removeAllViews();
        mCommonFeatureContainer.removeAllViews();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        targetContainer.addView(featureLayout, params);
    }

    /**
     * The bindings route five clickable views here; any other id falls through the switch and is
     * ignored.
     */
    @OnClick
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.next:
                onNextStep();
                break;
            case R.id.use_auth_code:
                openVipPage(true);
                break;
            case R.id.layout_buy_vip:
            case R.id.layout_later:
                selectTab(view);
                break;
            case R.id.renew_vip:
                openVipPage(false);
                break;
        }
    }

    private void onNextStep() {
        // Goes on without buying when the later tab is chosen or the options are hidden (already
        // activated, or reset after a dialog). Otherwise the buy tab leads to the license-code
        // request in code mode, or else to the payment page.
        if (mLaterLayout.isSelected() || mOptionsLayout.getVisibility() == View.GONE) {
            if (1 == source) {
                openNextActivity();
            } else {
                finish();
            }
        } else if (authCodeMode) {
            confirmAuthCodeRequest(deviceId, deviceType, deviceInfo);
        } else {
            openVipPage(false);
        }
    }

    /**
     * Nothing happens if the user declines. deviceType 6 is sent as 6 and every other value as 3.
     * The model comes from DeviceInfo when present, else from a lookup by device id; a result of
     * "Unknown" falls back to the payment page instead of a code request.
     */
    private void confirmAuthCodeRequest(String deviceId, int deviceType, DeviceInfo d) {
        final ConfirmAuthDialog confirmDialog = new ConfirmAuthDialog(this, deviceType);
        confirmDialog.setOnConfirmListener(new ConfirmAuthDialog.OnConfirmListener() {
            @Override
            public void onClick(boolean use) {
                if (!use) {
                    return;
                }
                if (d != null) {
                    requestLicenseCode(deviceId, deviceType == 6 ? 6 : 3, d.model);
                } else {
                    String model = DeviceUtils.getModelName(deviceId);
                    if (model.equals("Unknown")) {
                        openVipPage(false);
                    } else {
                        requestLicenseCode(deviceId, deviceType == 6 ? 6 : 3, model);
                    }
                }
            }
        });
        confirmDialog.show();
    }

    /**
     * Shows a loading message until the response or the error arrives. A non-empty code ends code
     * mode and opens the code dialog with the activity's own deviceType, not the normalized value
     * sent in the request; an empty code or a failure shows the request error.
     */
    private void requestLicenseCode(String deviceId, int deviceType, String model) {
        showLoadingMessage(getString(R.string.qq_music_request_auth_code));
        String accountId = AccountSession.getAccountId();
        subscriptions.add(ApiClient.getService()
                .getLicenseCode(accountId, deviceId, deviceType, model)
                .subscribeOn(ApiClient.getSchedulers().io())
                .observeOn(ApiClient.getSchedulers().mainThread())
                .subscribe(new Action1<DeviceQqMusicProto.DeviceQqMusicResponse>() {
                    @Override
                    public void call(DeviceQqMusicProto.DeviceQqMusicResponse response) {
                        hideProgress();
                        String licenseCode = response.getLicenseCode();
                        if (!TextUtils.isEmpty(licenseCode)) {
                            authCodeMode = false;
                            showLicenseCode(licenseCode, QQMusicVipActivity.this.deviceType);
                        } else {
                            showRequestError();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.e(TAG, "error get license code", throwable);
                        hideProgress();
                        showRequestError();
                    }
                }));
    }

    /**
     * The code is sent to event tracking; pressing use dismisses the dialog and opens the redeem
     * tab, which arms the re-check in onResume.
     */
    private void showLicenseCode(String code, int deviceType) {
        trackEvent("tichome_qq_music_vip_code_shown", code, null);
        LicenseCodeDialog licenseDialog = new LicenseCodeDialog(this, deviceType, code);
        licenseDialog.setOnUseListener(new LicenseCodeDialog.OnUseListener() {
            @Override
            public void onClick() {
                licenseDialog.dismiss();
                openVipPage(true);
            }
        });
        licenseDialog.show();
    }

    /**
     * Closing the success dialog collapses the options and tells the device that its VIP flag
     * changed.
     */
    private void showActivatedDialog(long endTime) {
        ActivatedDialog activatedDialog = new ActivatedDialog(this, endTime);
        activatedDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                resetAuthView();
                notifyVipUpdate();
            }
        });
        activatedDialog.show();
    }

    private void showActivateFailDialog() {
        ActivateTipDialog activateTipDialog = new ActivateTipDialog(this);
        activateTipDialog.setTitleAndTip(
                getString(R.string.qq_music_activate_fail),
                getString(R.string.qq_music_activate_fail_tip)
        );
        activateTipDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                resetAuthView();
            }
        });
        activateTipDialog.show();
    }

    /**
     * deviceInfo from the intent is required here, since its model is read without a null check.
     * Two exact model names go to the baby info screen and all others to the hotword tip, both
     * with the same three extras; finish removes this page from the back stack.
     */
    private void openNextActivity() {
        Intent intent;
        if ("TicKasa Fox".equals(deviceInfo.model)||"Ticmini K".equals(deviceInfo.model)) {
            intent = new Intent(QQMusicVipActivity.this, BabyInfoActivity.class);
            intent.putExtra("device_type", deviceType);
            intent.putExtra("device_id", deviceId);
            intent.putExtra("device_info", deviceInfo);
        } else {
            intent = new Intent(QQMusicVipActivity.this, HotwordTipActivity.class);
            intent.putExtra("device_type", deviceType);
            intent.putExtra("device_id", deviceId);
            intent.putExtra("device_info", deviceInfo);
        }
        startActivity(intent);
        finish();
    }

    /**
     * The flag is set before the browser starts so that the resume after returning triggers the
     * status re-check. useCode true opens the page on its redeem-code tab, false on its payment
     * tab.
     */
    private void openVipPage(boolean useCode) {
        awaitingBrowserReturn = true;
        BrowserActivity.start(this, useCode ?
                "https://y.qq.com/m/act/cloudvip/index.html?partner=YOUR_PARTNER_ID&current=cdkey&hidetab=0" :
                "https://y.qq.com/m/act/cloudvip/index.html?partner=YOUR_PARTNER_ID&current=pay&hidetab=0", false, true);
    }

    /**
     * Runs after either result dialog: features move to the status container, the options hide,
     * and the use-code action stays visible only while still in code mode.
     */
    private void resetAuthView() {
        selectTab(null);
        mOptionsLayout.setVisibility(View.GONE);
        mAuthCodeTv.setVisibility(authCodeMode ? View.VISIBLE : View.GONE);
    }

    /**
     * Publishes an empty payload on the device update topic, addressed to deviceId, through the
     * application's message manager.
     */
    private void notifyVipUpdate() {
        Logger.e(TAG, "notify qq music vip flag.");
        ((AssistantApplication) AppContextProvider.getContext()).getService(DeviceMessageManager.class).sendMessage("tichome/qq_music/device/update", "".getBytes(), deviceId);
    }

    /**
     * Back works only for source 0; any other source swallows it, which leaves the main button as
     * the way out.
     */
    @Override
    public void onBackPressed() {
        if (source == 0) {
            super.onBackPressed();
        }
    }
}
