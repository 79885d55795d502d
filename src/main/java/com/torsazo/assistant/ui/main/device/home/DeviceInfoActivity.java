/*
 * Shows the detail page for one device, filling static fields from the "devices" extra and live
 * fields from device replies. onCreate registers one listener for five message paths plus an
 * availability listener, sends four queries and arms a 2-second offline toast, which any reply
 * from this device cancels. Replies are parsed on the receiving thread and applied to views by
 * posting to a main-thread handler. A rename is held in pendingDeviceName until a successful
 * "/device/rename_confirm" commits it and broadcasts it locally. onDestroy clears pending
 * callbacks, nulls the handler and detaches both listeners.
 */
package com.torsazo.assistant.ui.main.device.home;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.alibaba.fastjson.JSON;
import com.torsazo.android.common.ui.widget.BatteryIconView;
import com.torsazo.assistant.AssistantApplication;
import com.torsazo.assistant.ui.main.device.home.bean.DeviceInfo;
import com.torsazo.assistant.ui.widget.TichomeImageView;
import com.torsazo.baiding.R;
import com.torsazo.tichome.device.BatteryStatus;
import com.torsazo.tichome.device.HomeInfo;
import com.torsazo.tichome.device.OpResultInfo;
import com.torsazo.tichome.ota.VersionInfo;

import mms.AppContextProvider;
import mms.BaseActivity2;
import mms.ChannelStateManager;
import mms.ClipboardHelper;
import mms.DeviceCapability;
import mms.DeviceMessageManager;
import mms.FirmwareVersionStore;
import com.google.gson.Gson;
import mms.LogBuilder;

public class DeviceInfoActivity extends BaseActivity2 {
    /**
     * Name sent with "/device/rename"; copied into deviceInfo only when the confirm reply reports
     * is_ok, so a refused rename leaves the shown name unchanged.
     */
    String pendingDeviceName;
    DeviceInfo deviceInfo;
    String deviceId;
    @BindView(R.id.device_name)
    TextView mDeviceNameTv;
    @BindView(R.id.connected_wifi)
    TextView mWifiNameTv;
    @BindView(R.id.device_id)
    TextView mDeviceIdTv;
    @BindView(R.id.device_sn)
    TextView mDeviceSnTv;
    @BindView(R.id.device_wifi)
    TextView mDeviceWifiMacTv;
    @BindView(R.id.device_bluetooth)
    TextView mDeviceBluetoothMacTv;
    @BindView(R.id.firmware_version)
    TextView mFirmwareVersionTv;
    @BindView(R.id.battery_icon)
    BatteryIconView mBatteryIcon;
    @BindView(R.id.battery_hint)
    TextView mBatteryHint;
    @BindView(R.id.connected_status)
    TextView mConnectedStatus;
    @BindView(R.id.connected_status_iv)
    ImageView mConnectedStatusIv;
    @BindView(R.id.preview)
    TichomeImageView mPreview;
    @BindView(R.id.battery_layout)
    LinearLayout mBatteryLayout;
    /**
     * Obtained from the application in onCreate; every query, rename and adb toggle goes through
     * it, and onDestroy detaches both listeners from it.
     */
    private DeviceMessageManager messageClient;
    /**
     * Written by the message listener on the receiving thread and read by updateBatteryView on the
     * main thread; stays null until the first battery reply arrives.
     */
    private BatteryStatus batteryStatus;
    /**
     * Created in onCreate and set to null in onDestroy; the battery branch checks for null so a
     * late reply after destroy posts nothing.
     */
    private Handler handler;
    /**
     * Counts preview taps; reset to 0 by resetTapCountTask 500 ms after the last tap, or by
     * toggleAdbDebug.
     */
    private int tapCount;
    /**
     * Seeded from the device's basic_info reply and flipped locally by toggleAdbDebug before being
     * sent back.
     */
    boolean adbDebugEnabled;
    private Runnable resetTapCountTask = new Runnable() {
        @Override
        public void run() {
            tapCount = 0;
        }
    };

    /**
     * Posted 2 seconds after the queries in onCreate; the first message from this device removes
     * it, so the toast only appears when the device stays silent.
     */
    private Runnable offlineTipTask = new Runnable() {
        @Override
        public void run() {
            Toast.makeText(getApplicationContext(),
                    R.string.tichome_offline_desc_tip,
                    Toast.LENGTH_SHORT).show();
        }
    };

    private DeviceMessageManager.MessageListener messageListener = new DeviceMessageManager.MessageListener() {
        @Override
        public void onMessageReceived(
                String path,
                final byte[] data,
                String deviceId) {
            // The manager may deliver messages for other devices, so anything not addressed to
            // this page's deviceId is dropped before the offline tip is cancelled.
            if (!deviceId.equals(DeviceInfoActivity.this.deviceId)) {
                return;
            }
            DeviceInfoActivity.this.handler.removeCallbacks(offlineTipTask);
            switch (path) {
                case "/device/basic_info":
                    // Payload is JSON text; parsing happens here, off the main thread, and only
                    // the view updates are posted.
                    final HomeInfo homeInfo = JSON.parseObject(new String(data), HomeInfo.class);
                    if (homeInfo != null) {
                        AppContextProvider.getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                adbDebugEnabled = homeInfo.adbDebugEnabled;
                                mWifiNameTv.setText(homeInfo.wifiSsid);
                                // The status label shows the Wi-Fi SSID only while channel 2 is
                                // not connected; when connected, updateConnectionState owns that
                                // label.
                                if (!messageClient.isConnected(DeviceInfoActivity.this.deviceId, 2)) {
                                    mConnectedStatus.setText(homeInfo.wifiSsid);
                                }
                            }
                        });
                    }
                    break;
                case "/ota/get_version":
                    final VersionInfo versionInfo = new Gson().fromJson(new String(data), VersionInfo.class);
                    if (versionInfo != null) {
                        AppContextProvider.getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                mFirmwareVersionTv.setText(versionInfo.version_name);
                            }
                        });
                    }
                    break;
                case "/device/get_battery_status":
                    // Parsed before the null check so the latest status is kept even if the
                    // activity is being destroyed.
                    batteryStatus = JSON.parseObject(data, BatteryStatus.class);
                    if (handler == null) {
                        return;
                    }
                    handler.post(() -> refreshBattery());
                    break;
                case "/device/online_status":
                    AppContextProvider.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            // The reply's payload is ignored; the state is re-read from the
                            // message manager, where 2 means connected on channel 2.
                            boolean connected = getConnectionState() == 2;
                            updateConnectionState(connected);
                        }
                    });
                    break;
                case "/device/rename_confirm":
                    final OpResultInfo opResultInfo = JSON.parseObject(data, OpResultInfo.class);
                    // A missing or failed result leaves pendingDeviceName uncommitted and shows
                    // nothing to the user.
                    if (opResultInfo != null && opResultInfo.is_ok) {
                        AppContextProvider.getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                DeviceInfoActivity.this.deviceInfo.deviceName = pendingDeviceName;
                                DeviceInfoActivity.this.mDeviceNameTv.setText(deviceInfo.deviceName);
                                broadcastRename();
                            }
                        });
                    }
                    break;
            }
        }

        private void refreshBattery() {
            DeviceInfoActivity.this.updateBatteryView();
        }
    };

    private ChannelStateManager.ChannelStateListener availabilityListener = new ChannelStateManager.ChannelStateListener() {
        @Override
        public void onAvailableChanged(final String deviceId, final int channelId, final int available) {
            // Compares against deviceInfo.deviceId, which onCreate also copied into deviceId;
            // events for other devices are only logged.
            if (!deviceId.equals(DeviceInfoActivity.this.deviceInfo.deviceId)) {
                LogBuilder.withTag("DeviceInfoActivity").log("device is not exist, ignore.");
                return;
            }
            AppContextProvider.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    // Only channel 2 drives the connected badge; an available value of 1 means
                    // connected, anything else disconnected.
                    if (channelId == 2) {
                        updateConnectionState(available == 1);
                    }
                }
            });
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupToolbar(R.string.deviceinfo_center, R.drawable.ic_back_light_green);
        // The caller must pass a DeviceInfo under "devices"; the next line dereferences it without
        // a null check.
        deviceInfo = getIntent().getParcelableExtra("devices");
        deviceId = deviceInfo.deviceId;
        handler = new Handler();
        messageClient = ((AssistantApplication) getApplication()).getService(DeviceMessageManager.class);
        mDeviceNameTv.setText(deviceInfo.deviceName);
        mDeviceIdTv.setText(deviceId);
        mDeviceSnTv.setText(deviceInfo.deviceSn);
        mDeviceWifiMacTv.setText(deviceInfo.wifiAddress);
        mDeviceBluetoothMacTv.setText(deviceInfo.bluetoothAddress);
        // Shows the last stored version first; the "/ota/get_version" reply overwrites it when it
        // arrives.
        mFirmwareVersionTv.setText(FirmwareVersionStore.getVersion(deviceId));
        // Initial badge state comes from the manager before any reply, so the page is correct even
        // if the device never answers.
        updateConnectionState(messageClient.isConnected(deviceId, 2));
        messageClient.addAvailabilityListener(availabilityListener);
        // Listeners are registered before the matching queries are sent, so a fast reply cannot be
        // missed.
        messageClient.addMessageListener("/device/basic_info", messageListener);
        messageClient.addMessageListener("/ota/get_version", messageListener);
        messageClient.addMessageListener("/device/rename_confirm", messageListener);
        messageClient.addMessageListener("/device/online_status", messageListener);
        messageClient.addMessageListener("/device/get_battery_status", messageListener);
        messageClient.sendMessage("/device/online_status", null, deviceId);
        messageClient.sendMessage("/device/basic_info", null, deviceId);
        messageClient.sendMessage("/ota/get_version", null, deviceId);
        messageClient.sendMessage("/device/get_battery_status", null, deviceId);
        // Delay starts after all four sends; any reply from this device within 2 seconds cancels
        // the toast.
        handler.postDelayed(offlineTipTask, 2000);
    }

    @Override
    public void onDestroy() {
        // Passing null removes every pending callback, including offlineTipTask and queued battery
        // refreshes, before the handler is released.
        handler.removeCallbacksAndMessages(null);
        handler = null;
        messageClient.removeMessageListener(messageListener);
        messageClient.removeAvailabilityListener(availabilityListener);
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_info2;
    }

    @Override
    public String getPageName() {
        return "tichome_device_info";
    }

    @Override
    public String getModuleName() {
        return "tichome";
    }

    @OnLongClick
    boolean onLongClick(View view) {
        if (view.getId() == R.id.device_id) {
            copyDeviceId();
        }
        // Returning true consumes the long press for every view, even ones other than device_id.
        return true;
    }

    @OnClick
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.device_name_layout:
                showRenameDialog();
                break;
            case R.id.preview:
                // Tapping the preview repeatedly toggles USB debugging on the device
                if (tapCount >= 5) {
                    toggleAdbDebug();
                } else {
                    tapCount = tapCount + 1;
                    AppContextProvider.getMainHandler().removeCallbacks(resetTapCountTask);
                    AppContextProvider.getMainHandler().postDelayed(resetTapCountTask, 500);
                }
                break;
        }
    }

    private void copyDeviceId() {
        if (deviceId != null) {
            ClipboardHelper.copyText(this, deviceId);
            Toast.makeText(this, R.string.copy_to_clipboard, Toast.LENGTH_SHORT).show();
        }
    }

    private void toggleAdbDebug() {
        // Resetting here means another six quick taps are needed to toggle back.
        tapCount = 0;
        adbDebugEnabled = !adbDebugEnabled;
        if (adbDebugEnabled) {
            Toast.makeText(this, R.string.tichome_enable_usb_debug, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, R.string.tichome_disable_usb_debug, Toast.LENGTH_SHORT).show();
        }
        // Payload is the text "true" or "false"; the local flag is flipped before any reply, so
        // the toast reflects the request, not a confirmed result.
        messageClient.sendMessage("/device/set_adb_debug", String.valueOf(adbDebugEnabled).getBytes(), deviceId);
    }

    private void broadcastRename() {
        // Sends the updated deviceInfo under the same "devices" key this activity reads, via a
        // local broadcast confined to this app.
        Intent intent = new Intent("action.RENAME_DEVICE");
        intent.putExtra("devices", deviceInfo);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    private void showRenameDialog() {
        View layout = View.inflate(this, R.layout.dialog_tichome_change_device_name, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.DialogCommon);
        builder.setView(layout);
        final Dialog dialog = builder.create();
        dialog.show();
        // Cancel only dismisses; nothing is sent and pendingDeviceName is untouched.
        TextView cancelAction = (TextView) layout.findViewById(android.support.v4.R.id.cancel_action);
        cancelAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        final TextView confirmAction = (TextView) layout.findViewById(R.id.confirm_action);
        final EditText deviceNameEdit = (EditText) layout.findViewById(R.id.device_name);
        // Prefills with the currently shown name and puts the cursor at its end.
        deviceNameEdit.setText(mDeviceNameTv.getText());
        deviceNameEdit.setSelection(deviceNameEdit.getText().length());
        deviceNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Names longer than 28 characters are cut back to 28. The watcher removes itself
                // first because setText would otherwise re-enter afterTextChanged. Example:
                // pasting to 30 characters with the cursor at 30 gives 28 characters and the
                // cursor clamped to 28.
                if (s.length() > 28) {
                    deviceNameEdit.removeTextChangedListener(this);
                    Toast.makeText(DeviceInfoActivity.this, R.string.max_length_exceeded, Toast.LENGTH_SHORT).show();
                    int selectionEnd = Selection.getSelectionEnd(s);
                    String newName = s.toString().substring(0, 28);
                    deviceNameEdit.setText(newName);
                    Editable newEditable = deviceNameEdit.getText();
                    int newLen = newEditable.length();
                    if (selectionEnd > newLen) {
                        selectionEnd = newLen;
                    }
                    Selection.setSelection(deviceNameEdit.getText(), selectionEnd);
                    deviceNameEdit.addTextChangedListener(this);
                }
            }
        });
        layout.findViewById(R.id.clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deviceNameEdit.setText("");
            }
        });
        confirmAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before reading the text; an empty name closes the dialog without
                // sending anything.
                dialog.dismiss();
                String deviceName = deviceNameEdit.getText().toString();
                if (!TextUtils.isEmpty(deviceName)) {
                    // Stored before sending so the confirm reply can apply it; a second rename
                    // before the first confirm overwrites it.
                    pendingDeviceName = deviceName;
                    messageClient.sendMessage("/device/rename", deviceName.getBytes(), deviceInfo.deviceId);
                }
            }
        });
        // Starts enabled because the field is prefilled with the current name.
        confirmAction.setClickable(true);
        confirmAction.setTextColor(ContextCompat.getColor(this, R.color.text_black));
        deviceNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Second watcher, independent of the length limiter: greys out and disables
                // confirm whenever the field is empty, such as after the clear button.
                if (deviceNameEdit.getText().length() > 0) {
                    confirmAction.setClickable(true);
                    confirmAction.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.text_black));
                } else {
                    confirmAction.setClickable(false);
                    confirmAction.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.text_grey));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result for request code 1024 is propagated; the activity then closes
        // with RESULT_OK.
        if (requestCode == 1024 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    private void updateConnectionState(boolean connected) {
        // deviceType is not declared here and must come from the base class.
        mPreview.setConnectionState(connected, deviceType);
        if (connected) {
            mConnectedStatus.setText(R.string.status_connected);
        } else {
            // When disconnected, the label is replaced only if it currently shows the connected
            // text, so a Wi-Fi SSID written by the basic_info reply is kept.
            if (mConnectedStatus.getText().equals(getString(R.string.status_connected))) {
                mConnectedStatus.setText(R.string.status_disconnected);
            }
        }
        mConnectedStatusIv.setImageResource(connected ? R.drawable.ic_tic_wifi_con : R.drawable.ic_tic_wifi_no_con);
        mConnectedStatus.setTextColor(getResources().getColor(connected ? R.color.common_text_yes : R.color.common_text_no));
    }

    /**
     * Returns 2 when channel 2 is connected and 1 otherwise, including when deviceInfo is null.
     */
    private int getConnectionState() {
        if (deviceInfo == null) {
            return 1;
        }
        if (messageClient.isConnected(deviceInfo.deviceId, 2)) {
            return 2;
        }
        return 1;
    }

    private void updateBatteryView() {
        // Three outcomes: devices without a battery hide everything; connected devices with a
        // known status show the percentage; otherwise the icon stays visible with level -1 and the
        // hint and layout are hidden.
        if (DeviceCapability.hasBattery(deviceInfo)) {
            mBatteryHint.setVisibility(View.VISIBLE);
            mBatteryIcon.setVisibility(View.VISIBLE);
            if (getConnectionState() != 1) {
                if (batteryStatus != null) {
                    mBatteryHint.setVisibility(View.VISIBLE);
                    mBatteryLayout.setVisibility(View.VISIBLE);
                    mBatteryIcon.setBattery(batteryStatus.percent);
                    // For example, percent 80 fills the format string with "80" and a "%" is
                    // appended after it.
                    String hint = getString(R.string.battery_level_hint, String.valueOf(batteryStatus.percent));
                    mBatteryHint.setText(hint + "%");
                } else {
                    mBatteryHint.setVisibility(View.GONE);
                    mBatteryLayout.setVisibility(View.GONE);
                    mBatteryIcon.setBattery(-1);
                }
            } else {
                mBatteryHint.setVisibility(View.GONE);
                mBatteryLayout.setVisibility(View.GONE);
                mBatteryIcon.setBattery(-1);
            }
        } else {
            mBatteryLayout.setVisibility(View.GONE);
            mBatteryHint.setVisibility(View.GONE);
            mBatteryIcon.setVisibility(View.GONE);
        }
    }
}
