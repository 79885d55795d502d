/*
 * Shows the help menu for a single device. onCreate reads the DeviceInfo passed under the
 * "devices" extra and hides the light-description row for device types 7 and 8. onClick maps each
 * tapped row's id to a helper that starts another screen. Every helper except the empty
 * common-issue one forwards the inherited deviceType. The quick start, Bluetooth and feedback
 * helpers also read fields of deviceInfo. Click routing is wired by
 * HelpCenterActivity_ViewBinding.
 */
package com.torsazo.assistant.ui.main.device.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.torsazo.assistant.ui.main.device.home.bean.DeviceInfo;
import com.torsazo.baiding.R;
import com.torsazo.feedback.ui.type.FeedSubListActivity;

import mms.BaseActivity2;
import mms.DeviceInfoCache;
import mms.DeviceTypeUtils;
import mms.SessionInfo;

public class HelpCenterActivity extends BaseActivity2 {
    /**
     * Light-description row. It is both hidden by onCreate and used as a click target, so the
     * binding assigns it to a field as well as giving it a listener.
     */
    @BindView(R.id.light_des)
    View lightWrapper;
    /**
     * Must be non-null before quick start, Bluetooth pairing or feedback is tapped, because those
     * helpers read its fields without a check.
     */
    DeviceInfo deviceInfo;

    @Override
    public int getLayoutId() { return R.layout.activity_help_center; }

    @Override
    public String getPageName() { return "tichome_help_center";}

    @Override
    public String getPageCategory() { return "tichome";}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbar(R.string.help_center, R.drawable.ic_back_light_green);
        // getParcelableExtra returns null when the launching intent has no "devices" extra.
        deviceInfo = getIntent().getParcelableExtra("devices");
        // device types 7 and 8 have no light description
        if (7 == deviceType
                || 8 == deviceType) {
            lightWrapper.setVisibility(View.GONE);
        }
    }

    @OnClick
    void onClick(View v) {
        // Each of the seven bound ids has a case here. An unmatched id falls through and does
        // nothing.
        switch (v.getId()) {
            case R.id.quick_start:
                openQuickStart();
                break;
            case R.id.bluetooth:
                openBluetoothPairing();
                break;
            case R.id.light_des:
                openLightDescription();
                break;
            case R.id.key_des:
                openKeyDescription();
                break;
            case R.id.wifi:
                openWifiSetup();
                break;
            case R.id.common_issue:
                showCommonIssues();
                break;
            case R.id.feedback:
                openFeedback();
                break;
        }
    }

    private void openQuickStart() {
        Intent intent;
        // Types 3 and 6 open TicHomeGuideActivity. Every other type opens NewbeeTutorial with
        // source 0, while HotwordTipActivity opens the same tutorial with source 1.
        if (3 == deviceType
                || 6 == deviceType) {
            intent = new Intent(this, TicHomeGuideActivity.class);
        } else {
            intent = new Intent(this, NewbeeTutorial.class);
            intent.putExtra("source", 0);
        }
        intent.putExtra("device_type", deviceType);
        intent.putExtra("device_id", deviceInfo.deviceId);
        startActivity(intent);
    }

    private void openBluetoothPairing() {
        Intent intent = new Intent(this, PairBluetoothActivity.class);
        intent.putExtra("device_type", deviceType);
        intent.putExtra("name", deviceInfo.deviceName);
        startActivity(intent);
    }

    private void openWifiSetup() {
        Intent intent = new Intent(this, StartSettingsActivity.class);
        intent.putExtra("device_type", deviceType);
        startActivity(intent);
    }

    private void openKeyDescription() {
        Intent intent = new Intent(this, LightTutorialActivity.class);
        // params 2 puts LightTutorialActivity in key mode, which gives it the key_des title; the
        // light row sends 1 instead.
        intent.putExtra("params", 2);
        intent.putExtra("device_type", deviceType);
        startActivity(intent);
    }

    private void openLightDescription() {
        Intent intent = new Intent(this, LightTutorialActivity.class);
        intent.putExtra("params", 1);
        intent.putExtra("device_type", deviceType);
        startActivity(intent);

    }

    private void showCommonIssues() {
    }

    private void openFeedback() {
        Intent intent = new Intent(this, FeedSubListActivity.class);
        // The feedback list gets the account wwid from SessionInfo, a feedback type derived from
        // deviceType, and the device id.
        intent.putExtra("wwid", SessionInfo.getAccount().wwid);
        intent.putExtra("type", DeviceTypeUtils.toFeedbackType(deviceType));
        intent.putExtra("feedback_device_id", deviceInfo.deviceId);
        String deviceVersion = DeviceInfoCache.getVersion(deviceInfo.deviceId);
        // The version extra is added only when the cached value is neither null nor empty, so the
        // receiver otherwise finds no such key.
        if (!TextUtils.isEmpty(deviceVersion)) {
            intent.putExtra("feedback_device_version", deviceVersion);
        }
        startActivity(intent);
    }
}
