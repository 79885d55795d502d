/*
 * Shows the device type choice screen. On creation it sets a boolean start-scan preference to true
 * and sends the search service a stop request. It closes when the close view is tapped, through
 * onClick, or when a local broadcast with the jump-to-device action arrives; that receiver is
 * registered in onCreate and removed in onDestroy.
 */
package com.torsazo.assistant.ui.main.device.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torsazo.baiding.R;
import com.torsazo.ticpod.service.SearchTicpodsService;

import mms.BaseActivity2;
import mms.Logger;
import mms.PreferenceUtils;

public class SelectDeviceTypeActivity extends BaseActivity2 {
    private static final String TAG = "SelectDeviceTypeActivit";
    @BindView(R.id.title) TextView mTitleTv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitleTv.setText(R.string.title_select_device_type);
        resetScanState();
        Logger.debug(TAG, "register ACTION_JUMP_TO_DEVICE");
        LocalBroadcastManager.getInstance(this).registerReceiver(jumpReceiver,
                new IntentFilter("com.torsazo.baiding.action.JUMP_TO_DEVICE"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.debug(TAG, "unregister ACTION_JUMP_TO_DEVICE");
        LocalBroadcastManager.getInstance(this).unregisterReceiver(jumpReceiver);
    }

    // Closes this screen when a jump to the device page is broadcast.
    private BroadcastReceiver jumpReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Intents without an action are ignored; any action other than the jump action falls
            // through and leaves the screen open.
            if (TextUtils.isEmpty(action)) {
                return;
            }
            switch (action) {
                case "com.torsazo.baiding.action.JUMP_TO_DEVICE":
                    Logger.debug(TAG, "action ACTION_JUMP_TO_DEVICE");
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Bound to the close view by SelectDeviceTypeActivity_ViewBinding.
     */
    @OnClick
    void onClick() {
        finish();
    }

    private void resetScanState() {
        // The stop request travels in the params extra; startService delivers it to the running
        // service or starts one to handle it.
        PreferenceUtils.putBoolean(this, "ticpods", "key_start_scan", true);
        Intent intent = new Intent(this, SearchTicpodsService.class);
        intent.putExtra("params", "action_stop");
        startService(intent);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.layout_tichome_select_device_type;
    }

    @Override
    public String getPageName() {
        return "select_device_type";
    }

    @Override
    public String getModuleName() {
        return "tichome";
    }
}
