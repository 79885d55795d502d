/*
 * Lets the user pick between a read-summary and a read-all option and, when opened for email,
 * switch individual mail apps on or off in NotificationConfig. A caller starts it through
 * startForStyle with the current choice as "position". The two option rows call updateIndicators,
 * which shows one check mark and records the choice in currentPosition. finish is overridden to
 * always return that position with RESULT_OK, so closing the screen hands the last choice back to
 * the caller's onActivityResult. The mail-app switches change NotificationConfig immediately and
 * are not part of the returned result.
 */
package com.torsazo.ticpod.ui.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;

import com.torsazo.ticpod.ui.widget.SwitchButton;

import mms.AnalyticsManager;
import mms.AppUtils;
import mms.BaseActivity;
import mms.NotificationConfig;
import mms.R;

public class NotifyStyleActivity extends BaseActivity {

    private SwitchButton qqSwitch;
    private SwitchButton neteaseSwitch;
    private SwitchButton googleMailSwitch;

    /**
     * 0 means read summary and any other value read all; sent back from finish.
     */
    private int currentPosition;
    private View readSummaryOption;
    private View readSummaryIndicator;
    private View readAllOption;
    private View readAllIndicator;
    private View emailSelectionView;
    private View qqContainer;
    private View neteaseContainer;
    private View googleContainer;

    /**
     * Launches for a result under reqCode; params selects the page content and position is the
     * choice to preselect.
     */
    public static void startForStyle(Activity activity, int reqCode, int type,
                                     String params, int position) {
        Intent intent = new Intent(activity, NotifyStyleActivity.class);
        intent.putExtra("position", position);
        intent.putExtra("params", params);
        intent.putExtra("type", type);
        activity.startActivityForResult(intent, reqCode);
    }

    @Override
    public String getPairingPageName() {
        return type == 1 ? "ticpodspairing"
                : "ticpodsolopairing";
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_notify_style;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {
        Intent intent = getIntent();
        // Without a launch intent there is nothing to show, so the screen closes at once.
        if (intent == null) {
            finish();
            return;
        }

        final String params = intent.getStringExtra("params");
        // A missing position defaults to 0, the summary option.
        int position = intent.getIntExtra("position", 0);
        setPageParams(params);

        readSummaryOption = findViewById(R.id.read_summary);
        readSummaryOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateIndicators(0);
            }
        });
        readAllOption = findViewById(R.id.read_all);
        readAllOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateIndicators(1);
            }
        });

        readSummaryIndicator = findViewById(R.id.read_summary_indicator);
        // Both indicators start hidden; updateIndicators then shows exactly one.
        readSummaryIndicator.setVisibility(View.GONE);
        readAllIndicator = findViewById(R.id.read_all_indicator);
        readAllIndicator.setVisibility(View.GONE);

        updateIndicators(position);

        emailSelectionView = findViewById(R.id.email_selection);
        neteaseContainer = findViewById(R.id.netease_container);
        neteaseSwitch = (SwitchButton) findViewById(R.id.netease_switch);
        qqContainer = findViewById(R.id.qq_container);
        qqSwitch = (SwitchButton) findViewById(R.id.qq_switch);
        googleContainer = findViewById(R.id.google_container);
        googleMailSwitch = (SwitchButton) findViewById(R.id.google_mail_switch);

        // Mail apps that are not installed cannot be toggled
        neteaseSwitch.setEnabled(AppUtils.isAppInstalled(this, "com.netease.mobimail"));
        qqSwitch.setEnabled(AppUtils.isAppInstalled(this, "com.tencent.androidqqmail"));
        googleMailSwitch.setEnabled(AppUtils.isAppInstalled(this, "com.google.android.gm"));

        // Checked state is restored before the listeners are attached, so loading it logs nothing
        // and leaves NotificationConfig unchanged.
        neteaseSwitch.setChecked(NotificationConfig.isPackageEnabled("com.netease.mobimail"));
        qqSwitch.setChecked(NotificationConfig.isPackageEnabled("com.tencent.androidqqmail"));
        googleMailSwitch.setChecked(NotificationConfig.isPackageEnabled("com.google.android.gm"));

        neteaseSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AnalyticsManager.getInstance().getTracker().logEvent(getPairingPageName(),
                        "email_wangyiyun", String.valueOf(isChecked ? 1 : 0));
                if (isChecked) {
                    NotificationConfig.enablePackage("com.netease.mobimail");
                } else {
                    NotificationConfig.disablePackage("com.netease.mobimail");
                }
            }
        });

        qqSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AnalyticsManager.getInstance().getTracker().logEvent(getPairingPageName(),
                        "email_qq", String.valueOf(isChecked ? 1 : 0));
                if (isChecked) {
                    NotificationConfig.enablePackage("com.tencent.androidqqmail");
                } else {
                    NotificationConfig.disablePackage("com.tencent.androidqqmail");
                }
            }
        });

        googleMailSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AnalyticsManager.getInstance().getTracker().logEvent(getPairingPageName(),
                        "email_gmail", String.valueOf(isChecked ? 1 : 0));
                if (isChecked) {
                    NotificationConfig.enablePackage("com.google.android.gm");
                } else {
                    NotificationConfig.disablePackage("com.google.android.gm");
                }
            }
        });

        // TextUtils.equals accepts a null params; only an exact match with the localized email
        // string shows the mail-app section, and otherwise all of it is hidden.
        if (TextUtils.equals(params, getString(R.string.email))) {
            emailSelectionView.setVisibility(View.VISIBLE);
            neteaseContainer.setVisibility(View.VISIBLE);
            neteaseSwitch.setVisibility(View.VISIBLE);
            qqContainer.setVisibility(View.VISIBLE);
            qqSwitch.setVisibility(View.VISIBLE);
            googleContainer.setVisibility(View.VISIBLE);
            googleMailSwitch.setVisibility(View.VISIBLE);
        } else {
            emailSelectionView.setVisibility(View.GONE);
            neteaseContainer.setVisibility(View.GONE);
            neteaseSwitch.setVisibility(View.GONE);
            qqContainer.setVisibility(View.GONE);
            qqSwitch.setVisibility(View.GONE);
            googleContainer.setVisibility(View.GONE);
            googleMailSwitch.setVisibility(View.GONE);
        }
    }

    /**
     * Any non-zero position selects read all; for example 1 shows readAllIndicator and hides
     * readSummaryIndicator.
     */
    private void updateIndicators(int position) {
        currentPosition = position;
        if (currentPosition == 0) {
            readSummaryIndicator.setVisibility(View.VISIBLE);
            readAllIndicator.setVisibility(View.GONE);
        } else {
            readSummaryIndicator.setVisibility(View.GONE);
            readAllIndicator.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void finish() {
        Intent result = new Intent();
        result.putExtra("position", currentPosition);
        setResult(RESULT_OK, result);
        super.finish();
    }

    @Override
    public String getPageName() {
        return "settings_notifications_email";
    }
}
