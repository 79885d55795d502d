/*
 * Reads a device's do-not-disturb settings through DeviceMessageManager and writes each user
 * change back to it. onCreate sends a get request for the intent's "device_id", starts a 5-second
 * timeout and registers messageListener. The reply is parsed into doNotDisturbData, which
 * refreshViews copies into the switches and time labels on the main thread. Switch toggles and the
 * DisturbTimeActivity result (request code 1) change that same object and send it whole as JSON on
 * the set path. onDestroy removes the listener and the pending timeout.
 */
package com.torsazo.assistant.ui.main.device.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.torsazo.assistant.AssistantApplication;
import com.torsazo.assistant.ui.widget.switchbutton.SwitchButton;
import com.torsazo.baiding.R;
import com.torsazo.tichome.device.DoNotDisturbData;

import mms.AppContextProvider;
import mms.BaseActivity2;
import mms.DeviceMessageManager;
import mms.JsonUtils;
import mms.Logger;

public class DisturbSettingActivity extends BaseActivity2 {

    @BindView(R.id.from)
    TextView mFromTimeTv;

    @BindView(R.id.to)
    TextView mToTimeTv;

    @BindView(R.id.disturb_sb)
    SwitchButton mDisturbSb;

    @BindView(R.id.push_sb)
    SwitchButton mPushSb;

    @BindView(R.id.layout_time_set)
    View mTimeSetView;

    /**
     * Null until a reply parses or a switch is toggled. Every send serializes this whole object,
     * so toggling one switch also resends the current times and the other flag.
     */
    private DoNotDisturbData doNotDisturbData;

    /**
     * Taken from the launching intent and used as the target of every message this screen sends.
     */
    private String deviceId;

    // The device did not answer in time: treat it as offline.
    private Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            // Runs 5 seconds after the get request unless the reply listener or onDestroy has
            // removed it first.
            Toast.makeText(getApplicationContext(), R.string.tichome_offline_desc_tip, Toast.LENGTH_SHORT).show();
            finish();
        }
    };

    /**
     * Fetched from the application in onCreate before the switch listeners are attached, so every
     * send path finds it set.
     */
    private DeviceMessageManager messageClient;

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setTitleAndIcon(R.string.tichome_disturb_mode, R.drawable.ic_back_light_green);
        deviceId = getIntent().getStringExtra("device_id");
        messageClient = ((AssistantApplication) AppContextProvider.getAppContext()).getService
                (DeviceMessageManager.class);
        // The get request carries an empty payload. The answer comes back on the same path through
        // messageListener.
        messageClient.sendMessage("/device/get_do_not_disturb", "".getBytes(), deviceId);
        // 5 * 1000L is 5000 ms. If no reply arrives by then, timeoutRunnable shows the offline
        // toast and closes the screen.
        AppContextProvider.getMainHandler().postDelayed(timeoutRunnable, 5 * 1000L);
        messageClient.addMessageListener("/device/get_do_not_disturb", messageListener);
        mDisturbSb.setOnCheckedChangeListener((button, isEnable) -> onDisturbChanged(button, isEnable));

        mPushSb.setOnCheckedChangeListener((button, isAllowPush) -> onPushChanged(button, isAllowPush));
        // The loading state lasts until dismissLoading runs in the reply listener, or the timeout
        // closes the page.
        showLoading();
    }

    /**
     * Turning do-not-disturb on or off also enables or greys the push switch and the time row. The
     * data object is created if no reply has arrived yet, so a toggle before the reply sends
     * default values.
     */
    private void onDisturbChanged(CompoundButton button, boolean isEnable) {
        setTimeSettingsEnabled(isEnable);
        if (doNotDisturbData == null) {
            doNotDisturbData = new DoNotDisturbData();
        }
        doNotDisturbData.isEnable = isEnable;
        // Missing times become 22:00 and 07:00, the same defaults the labels show, so the device
        // receives concrete times.
        fillDefaultTimes();
        messageClient.sendMessage("/device/do_not_disturb", JsonUtils.toJson
                (doNotDisturbData).getBytes(), deviceId);
    }

    /**
     * Same flow as onDisturbChanged, except that only isAllowPush changes and the time controls
     * keep their enabled state.
     */
    private void onPushChanged(CompoundButton button, boolean isAllowPush) {
        if (doNotDisturbData == null) {
            doNotDisturbData = new DoNotDisturbData();
        }
        doNotDisturbData.isAllowPush = isAllowPush;
        fillDefaultTimes();
        messageClient.sendMessage("/device/do_not_disturb", JsonUtils.toJson
                (doNotDisturbData).getBytes(), deviceId);
    }

    private void setTimeSettingsEnabled(boolean enabled) {
        // Posted to the main handler so the view changes run on the main thread whichever thread
        // calls this, including the message listener.
        AppContextProvider.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // Enabled: push switch usable, time row clickable, both times green. Disabled:
                // push switch off-limits, row not clickable, times gray.
                if (enabled) {
                    mPushSb.setEnabled(true);
                    mTimeSetView.setClickable(true);
                    mFromTimeTv.setTextColor(ContextCompat.getColor(getApplicationContext(),
                            R.color.light_green));
                    mToTimeTv.setTextColor(ContextCompat.getColor(getApplicationContext(),
                            R.color.light_green));
                } else {
                    mPushSb.setEnabled(false);
                    mTimeSetView.setClickable(false);
                    mFromTimeTv.setTextColor(ContextCompat.getColor(getApplicationContext(),
                            R.color.common_text_gray));
                    mToTimeTv.setTextColor(ContextCompat.getColor(getApplicationContext(),
                            R.color.common_text_gray));
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both are removed so neither a late reply nor the timeout acts on a destroyed activity.
        messageClient.removeMessageListener(messageListener);
        AppContextProvider.getMainHandler().removeCallbacks(timeoutRunnable);
    }

    private DeviceMessageManager.MessageListener messageListener = new DeviceMessageManager.MessageListener() {
        @Override
        public void onMessageReceived(String path, byte[] data, String deviceId) {
            // Only the get reply is handled. Any other path delivered to this listener is ignored.
            if ("/device/get_do_not_disturb".equals(path)) {
                dismissLoading();
                // The reply cancels the offline timeout, even when its body fails to parse below.
                AppContextProvider.getMainHandler().removeCallbacks(timeoutRunnable);
                boolean isEnable = true;
                try {
                    doNotDisturbData = JSON.parseObject(new String(data), DoNotDisturbData.class);
                    Logger.d("DisturbSetting", "disturb data: %s, %s, %b, %b", doNotDisturbData.startTime,
                            doNotDisturbData.endTime, doNotDisturbData.isAllowPush,
                            doNotDisturbData.isEnable);
                    // refreshViews touches views, so it is posted to the main thread rather than
                    // run in the listener.
                    AppContextProvider.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            refreshViews();
                        }
                    });
                } catch (Exception e) {
                    Logger.e("DisturbSetting", "parse disturb data error.", e);
                }

                // The time controls stay enabled only when there is data and it reports
                // do-not-disturb as on. They are greyed when doNotDisturbData is still null, for
                // example when parsing failed and no switch was touched.
                if (doNotDisturbData == null || !doNotDisturbData.isEnable) {
                    isEnable = false;
                }
                setTimeSettingsEnabled(isEnable);
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_disturb_setting;
    }

    @Override
    public String getPageName() {
        return "tichome_disturb_setting";
    }

    @Override
    public String getModuleName() {
        return "tichome";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the DisturbTimeActivity launch in onClick. A result other than
        // RESULT_OK, such as going back from the picker, changes nothing.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            String from = data.getStringExtra("from");
            String to = data.getStringExtra("to");
            // The labels always show the returned times. The times are stored and sent only when a
            // data object already exists, so otherwise the device is not told of them.
            if (doNotDisturbData != null) {
                doNotDisturbData.startTime = from;
                doNotDisturbData.endTime = to;
            }
            mFromTimeTv.setText(from);
            mToTimeTv.setText(to);
            if (doNotDisturbData != null) {
                messageClient.sendMessage("/device/do_not_disturb", JsonUtils.toJson
                        (doNotDisturbData).getBytes(), deviceId);
            }
        }
    }

    /**
     * Copies the received state into the views. A missing time is shown as 22:00 or 07:00 without
     * being written into the data.
     */
    private void refreshViews() {
        if (doNotDisturbData != null) {
            mFromTimeTv.setText(getFromTime());
            mToTimeTv.setText(getToTime());
            mDisturbSb.setChecked(doNotDisturbData.isEnable);
            mPushSb.setChecked(doNotDisturbData.isAllowPush);
        }
    }

    /**
     * Requires a non-null doNotDisturbData, which both callers create first. Times that are
     * already set are kept.
     */
    private void fillDefaultTimes() {
        if (doNotDisturbData.startTime == null) {
            doNotDisturbData.startTime = "22:00";
        }

        if (doNotDisturbData.endTime == null) {
            doNotDisturbData.endTime = "07:00";
        }
    }

    @OnClick
    void onClick(View v) {
        // The arrow and the time row both open the time screen. Times are passed only when data
        // exists. Without them the picker opens at the current hour and minute.
        switch (v.getId()) {
            case R.id.arror:
            case R.id.layout_time_set:
                Intent intent = new Intent(this, DisturbTimeActivity.class);
                if (doNotDisturbData != null) {
                    intent.putExtra("from", getFromTime());
                    intent.putExtra("to", getToTime());
                }
                // Request code 1 is matched in onActivityResult to accept the chosen times.
                startActivityForResult(intent, 1);
                break;
            default:
                break;
        }
    }

    /**
     * getFromTime and getToTime supply display defaults and leave doNotDisturbData unchanged.
     */
    private String getFromTime() {
        return doNotDisturbData.startTime == null ? "22:00" : doNotDisturbData.startTime;
    }

    private String getToTime() {
        return doNotDisturbData.endTime == null ? "07:00" : doNotDisturbData.endTime;
    }
}
