/*
 * Shows a device's settings menu, built from the DeviceInfo passed in the "devices" extra. The
 * battery-saving row is shown only when DeviceCapabilities reports support for that device. Each
 * row click is routed by view id to a method that starts the matching activity, passing the device
 * info, device id or device type as extras. Returning RESULT_OK from any activity started for a
 * result closes this menu.
 */
package com.torsazo.assistant.ui.main.device.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.torsazo.assistant.ui.main.device.home.bean.DeviceInfo;
import com.torsazo.baiding.R;

import mms.BaseActivity2;
import mms.DeviceCapabilities;

public class FunctionCenterActivity extends BaseActivity2 {
    /**
     * Read once in onCreate; every open method and the battery-saving check depend on it.
     */
    DeviceInfo deviceInfo;

    @BindView(R.id.battery_saving)
    ViewGroup mBatterySavingLl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbar(R.string.settings, R.drawable.ic_back_light_green);

        // Must be present: several open methods dereference it without a null check.
        deviceInfo = (DeviceInfo) getIntent().getParcelableExtra("devices");

        updateBatterySavingVisibility();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_function_center;
    }

    /**
     * GONE rather than INVISIBLE, so the hidden row takes no space in the layout.
     */
    private void updateBatterySavingVisibility() {
        if (DeviceCapabilities.supportsBatterySaving(deviceInfo)) {
            mBatterySavingLl.setVisibility(View.VISIBLE);
        } else {
            mBatterySavingLl.setVisibility(View.GONE);
        }
    }

    @OnClick
    void onClick(View v) {
        // Ids not listed here fall through to default and do nothing.
        switch (v.getId()) {
            case R.id.repair_net:
                // Passes the type stored in deviceInfo, unlike most methods, which pass the
                // inherited deviceType field.
                openRepairNet(deviceInfo.deviceType);
                break;
            case R.id.morning_service:
                openMorningService();
                break;
            case R.id.alarm_ring:
                openAlarmRing();
                break;
            case R.id.help_settings:
                openHelpCenter();
                break;
            case R.id.device_settings:
                openDeviceSettings();
                break;
            case R.id.advanced_settings:
                openAdvancedSettings();
                break;
            case R.id.label_setting:
                openTichomeLab();
                break;
            case R.id.push_service:
                openPushSettings();
                break;
            case R.id.no_disturb:
                openDisturbSettings();
                break;
            case R.id.battery_saving:
                openBatterySaving();
                break;
            default:
                break;
        }
    }

    /**
     * Only the device type is passed; the repair screen gets no DeviceInfo.
     */
    private void openRepairNet(int deviceType) {
        Intent intent = new Intent(this, StartSettingsActivity.class);
        intent.putExtra("device_type", deviceType);
        startActivity(intent);
    }

    private void openMorningService() {
        Intent intent = new Intent(this, MorningServiceActivity.class);
        intent.putExtra("params", deviceInfo);
        // deviceType here is the inherited field, not deviceInfo.deviceType.
        intent.putExtra("device_type", this.deviceType);
        startActivity(intent);
    }

    private void openAlarmRing() {

    }

    private void openHelpCenter() {
        Intent intent = new Intent(this, HelpCenterActivity.class);
        intent.putExtra("device_type", this.deviceType);
        intent.putExtra("devices", deviceInfo);
        startActivity(intent);
    }

    private void openDeviceSettings() {
        Intent intent = new Intent(this, DeviceInfoActivity.class);
        intent.putExtra("device_type", this.deviceType);
        intent.putExtra("devices", deviceInfo);
        // Started for a result so a RESULT_OK from the settings screen can close this menu as
        // well.
        startActivityForResult(intent, 1024);
    }

    private void openAdvancedSettings() {
        Intent intent = new Intent(this, AdvancedSettingsActivity.class);
        intent.putExtra("device_type", this.deviceType);
        intent.putExtra("devices", deviceInfo);
        startActivityForResult(intent, 1024);
    }

    private void openTichomeLab() {
        Intent intent = new Intent(this, TichomeLabActivity.class);
        intent.putExtra("device_type", deviceInfo.deviceType);
        intent.putExtra("devices", deviceInfo);
        startActivity(intent);
    }

    private void openPushSettings() {
        Intent intent = new Intent(this, DevicePushSettingsActivity.class);
        intent.putExtra("device_type", this.deviceType);
        // Only the id is passed, not the whole DeviceInfo.
        intent.putExtra("device_id", deviceInfo.deviceId);
        startActivity(intent);
    }

    private void openDisturbSettings() {
        Intent intent = new Intent(this, DisturbSettingActivity.class);
        intent.putExtra("device_id", deviceInfo.deviceId);
        startActivity(intent);
    }

    private void openBatterySaving() {
        Intent intent = new Intent(this, BatterySavingActivity.class);
        intent.putExtra("devices", deviceInfo);
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is not checked, so RESULT_OK from either screen started with 1024, or any
        // other, finishes this activity.
        if (resultCode == Activity.RESULT_OK) {
            finish();
        }
    }

    @Override
    public String getPageName() {
        return "tichome_function_center";
    }

    @Override
    public String getModuleName() {
        return "tichome";
    }
}
