/*
 * Lets the user pick one of four battery-saving modes for a device, numbered 0 to 3. onCreate
 * reads the device id and current mode from the launching intent and checks the matching radio
 * button. Each click on a mode view goes through onClick, which acts only when the clicked mode
 * differs from the stored one. A chosen mode is sent to the device as its decimal text over the
 * message channel and stored in the mode field. It is then written to per-device preferences and
 * shown in the radio group.
 */
package com.torsazo.assistant.ui.main.device.home;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.IdRes;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.torsazo.assistant.AssistantApplication;
import com.torsazo.assistant.ui.widget.TichomeRadioGroup;
import com.torsazo.baiding.R;

import mms.DeviceMessageManager;
import mms.BaseActivity2;

/**
 * 设置自动省电
 */

public class BatterySavingPickerActivity extends BaseActivity2 {
    /**
     * Filled in by the companion binding class from the view with this id.
     */
    @BindView(R.id.battery_saving_mode_group)
    TichomeRadioGroup mRadioGroup;
    private String deviceId;
    /**
     * Last mode read from the intent or sent to the device; onClick compares against it to skip
     * repeat selections.
     */
    int mode;
    private DeviceMessageManager channel;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupToolbar(R.string.tichome_battery_auto_saving, R.drawable.ic_back_light_green);
        Intent intent = getIntent();
        deviceId = intent.getStringExtra("device_id");
        // A missing extra defaults to 0, which modeToId maps to the never button.
        mode = intent.getIntExtra("battery_saving_mode", 0);
        // Message channel looked up from the application by class; setStrategy sends through it.
        channel = ((AssistantApplication) getApplication()).getService(DeviceMessageManager.class);
        mRadioGroup.checkById(modeToId(mode));
    }

    @OnClick
    public void onClick(View view) {
        int id = view.getId();
        // A click on the mode already stored sends nothing.
        if (mode != idToMode(id)) {
            onModeChosen(id);
        }
    }

    /**
     * Persisting and re-checking happen only when setStrategy reports success; the local mode
     * hides the field of the same name.
     */
    private boolean onModeChosen(@IdRes int id) {
        int mode = idToMode(id);
        boolean success = setStrategy(mode);
        if (success) {
            persistMode(mode);
            mRadioGroup.checkById(modeToId(mode));
        }
        return success;
    }


    /**
     * Sends the mode as decimal text, e.g. mode 2 becomes the bytes of "2", addressed to deviceId
     * with a last argument of 0, then updates the field; it returns true unconditionally.
     */
    private boolean setStrategy(int mode) {
        channel.sendMessage("/device/power_mode/set_strategy", String.valueOf(mode).getBytes(), deviceId, 0);
        this.mode = mode;
        return true;
    }

    /**
     * apply() updates the in-memory preferences at once and writes to disk in the background.
     */
    private void persistMode(int mode) {
        final SharedPreferences.Editor editor =
                getDevicePrefs().edit();
        editor.putInt("battery_saving_mode", mode);
        editor.apply();
    }

    /**
     * Each device gets its own preferences file named by its id; with no id the app's default
     * preferences are used, so all pickers without an id share one slot.
     */
    private SharedPreferences getDevicePrefs() {
        if (!TextUtils.isEmpty(deviceId)) {
            return getSharedPreferences(deviceId, Context.MODE_PRIVATE);
        } else {
            return PreferenceManager.getDefaultSharedPreferences(this);
        }
    }

    /**
     * Maps a clicked view id to a mode number: idle 3, low power 2, unplugged 1, never 0; any
     * other id also yields 0.
     */
    private int idToMode(@IdRes int id) {
        switch (id) {
            case R.id.battery_saving_mode_idle:
                return 3;
            case R.id.battery_saving_mode_low_power:
                return 2;
            case R.id.battery_saving_mode_unplugin:
                return 1;
            case R.id.battery_saving_mode_never:
                return 0;
            default:
                return 0;
        }
    }

    /**
     * Maps a mode number to a radio button id; values outside 0 to 3 fall back to the never
     * button.
     */
    private int modeToId(int mode) {
        switch (mode) {
            case 0:
                return R.id.radio_btn_mode_never;
            case 1:
                return R.id.radio_btn_mode_unplugin;
            case 2:
                return R.id.radio_btn_mode_low_power;
            case 3:
                return R.id.radio_btn_mode_idle;
            default:
                return R.id.radio_btn_mode_never;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_battery_saving_picker;
    }

    @Override
    public String getPageId() {
        return "tichome_battery_saving_picker";
    }

    @Override
    public String getPageName() {
        return "tichome";
    }
}
