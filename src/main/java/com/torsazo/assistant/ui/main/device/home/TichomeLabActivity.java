/*
 * Shows lab settings for the device passed in the "devices" intent extra, asks that device for its
 * state over DeviceMessageManager, and reflects the replies on three switches. onCreate always
 * sends a basic_info request. For a device that passes DeviceHelper.isValid it also sends
 * improve-enable and version requests. All replies arrive through the single messageListener,
 * which drops those whose node is not deviceId. Switch changes go back as true/false messages
 * through SwitchChangeListener. The Handler carries a 2-second offline timeout, a 3-second delay
 * hint and the UI updates from replies; onDestroy clears all of these and detaches the listener.
 */
package com.torsazo.assistant.ui.main.device.home;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Toast;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.torsazo.assistant.AssistantApplication;
import com.torsazo.assistant.ui.main.device.home.bean.DeviceInfo;
import com.torsazo.assistant.ui.widget.switchbutton.SwitchButton;
import com.torsazo.baiding.R;
import com.torsazo.tichome.device.HomeInfo;
import com.torsazo.tichome.ota.VersionInfo;

import mms.BaseActivity2;
import mms.ClickHelper;
import mms.DeviceHelper;
import mms.DeviceMessageManager;
import mms.DeviceVersionHelper;
import com.google.gson.Gson;
import mms.TipDialog;

public class TichomeLabActivity extends BaseActivity2 {
    @BindView(R.id.quick_word)
    SwitchButton mQuickWordSb;
    @BindView(R.id.quick_word_hint)
    View mQuickWordHint;
    @BindView(R.id.break_switcher)
    SwitchButton mBreakSb;
    @BindView(R.id.user_experience)
    View userExperience;
    @BindView(R.id.join_experience_ll)
    View mJoinExperienceLi;
    @BindView(R.id.user_experience_switcher)
    SwitchButton mUserExperienceSb;

    DeviceInfo deviceInfo;
    String deviceId;
    String version;
    DeviceMessageManager messageClient;
    /**
     * Becomes true only after a get_user_improve_enable reply arrives for a device with capability
     * 2 or 1. Until then the experience switch stays disabled and the delayed hint may fire.
     */
    private boolean experienceEnabled;
    private Handler handler;
    /**
     * Posted 3000 ms after a tap on the experience row, it shows the hint only if no qualifying
     * reply has set experienceEnabled by then. For example, a reply at 1 s suppresses it, while no
     * reply by 3 s shows it.
     */
    private Runnable experienceDelayTask = new Runnable() {
        @Override
        public void run() {
            if (!experienceEnabled) {
                Toast.makeText(getApplicationContext(),
                        R.string.join_experience_delay, Toast.LENGTH_SHORT)
                        .show();
            }
        }
    };

    /**
     * Posted 2000 ms after onCreate sends its requests and cancelled by the first reply from this
     * device on any path. If the device stays silent, the screen closes with an offline toast.
     */
    private Runnable offlineTask = new Runnable() {
        @Override
        public void run() {
            Toast.makeText(getApplicationContext(),
                    R.string.tichome_offline_desc_tip, Toast.LENGTH_SHORT)
                    .show();
            finish();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleBar(R.string.tichome_lab_title, R.drawable.ic_back_light_green);
        // Created on the thread running onCreate, so the delayed tasks and the Runnables posted
        // from the message listener run on that thread and may touch the views.
        handler = new Handler();
        messageClient = ((AssistantApplication) getApplicationContext())
                .getService(DeviceMessageManager.class);
        // A missing extra leaves deviceInfo and deviceId null. deviceId is also the node filter
        // used in the message listener.
        deviceInfo = getIntent().getParcelableExtra("devices");
        if (deviceInfo != null) {
            deviceId = deviceInfo.deviceId;
        }
        version = DeviceVersionHelper.getVersion(deviceId);

        SwitchChangeListener switchListener = new SwitchChangeListener();
        mQuickWordSb.setChecked(false);
        mQuickWordSb.setOnCheckedChangeListener(switchListener);
        mBreakSb.setChecked(false);
        mBreakSb.setOnCheckedChangeListener(switchListener);
        // Only a device that passes DeviceHelper.isValid gets the experience controls and the
        // extra requests. For such a device the quick-word control is forced off and disabled.
        if (DeviceHelper.isValid(deviceInfo)) {
            mQuickWordSb.setChecked(false);
            disableQuickWord();
            userExperience.setVisibility(View.VISIBLE);
            mJoinExperienceLi.setVisibility(View.VISIBLE);
            mUserExperienceSb.setOnCheckedChangeListener(switchListener);
            messageClient.addMessageListener("/device/get_user_improve_enable",
                    messageListener);
            messageClient.sendMessage("/device/get_user_improve_enable", null,
                    deviceId);
            messageClient.addMessageListener("/ota/get_version", messageListener);
            messageClient.sendMessage("/ota/get_version", null,
                    deviceId);
            mUserExperienceSb.setEnabled(false);
            experienceEnabled = false;
            userExperience.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // With neither capability, a tap only shows the network toast and keeps the
                    // switch locked. Otherwise, unless ClickHelper reports a fast repeat on this
                    // id, the delay hint is scheduled.
                    if (!messageClient.hasCapability(deviceId, 2)
                            && !messageClient.hasCapability(deviceId, 1)) {
                        Toast.makeText(TichomeLabActivity.this, R.string.lab_net_toast,
                                Toast.LENGTH_LONG).show();
                        mUserExperienceSb.setEnabled(false);
                        experienceEnabled = false;
                    } else if (!ClickHelper.isFastClick(arg0.getId())) {
                        // Hint the user if the device has not answered in time
                        handler.postDelayed(experienceDelayTask, 3000);
                    }
                }
            });
        } else {
            userExperience.setVisibility(View.GONE);
            mJoinExperienceLi.setVisibility(View.GONE);
        }
        messageClient.addMessageListener("/device/basic_info",
                messageListener);
        messageClient.sendMessage("/device/basic_info", null,
                deviceId);
        // Armed after the requests are sent, so the 2000 ms window covers the device's first
        // reply.
        handler.postDelayed(offlineTask, 2000);
    }

    @Override
    public void onDestroy() {
        if (handler != null) {
            // Passing null removes every pending Runnable on this handler, so neither the offline
            // finish nor the delay hint can fire after destruction.
            handler.removeCallbacksAndMessages(null);
        }
        messageClient.removeMessageListener(messageListener);
        super.onDestroy();
    }

    private void disableQuickWord() {
        mQuickWordHint.setAlpha(0.5f);
        mQuickWordHint.setEnabled(false);
        mQuickWordSb.setEnabled(false);
        mQuickWordSb.setEnabled(false);
    }

    /**
     * Shared by all three switches. Each change sends the new state as the bytes of "true" or
     * "false" on a path chosen by the switch id, and an id not listed sends nothing.
     */
    class SwitchChangeListener implements
            CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton buttonView,
                                     boolean isChecked) {
            switch (buttonView.getId()) {
                case R.id.quick_word:
                    messageClient.sendMessage(
                            "/voice/trigger_multikeywords",
                            String.valueOf(isChecked).getBytes(), deviceId);
                    break;
                case R.id.break_switcher:
                    messageClient.sendMessage(
                            "/voice/set_hotword_status",
                            String.valueOf(isChecked).getBytes(), deviceId);
                    break;
                case R.id.user_experience_switcher:
                    messageClient.sendMessage(
                            "/device/set_user_improve_enable",
                            String.valueOf(isChecked).getBytes(), deviceId);
                    break;
            }
        }
    }

    /**
     * Declared after onCreate, but as a field initializer it is assigned when the activity is
     * constructed, so it is already non-null when onCreate registers it.
     */
    DeviceMessageManager.MessageListener messageListener = new DeviceMessageManager.MessageListener() {

        @Override
        public void onMessageReceived(String path, final byte[] message, String node) {
            // Replies from other devices are ignored, and any reply from this device, whatever its
            // path, cancels the offline timer.
            if (! node.equals(deviceId)) {
                return;
            } else {
                handler.removeCallbacks(offlineTask);
            }
            switch (path) {
                case "/ota/get_version":
                    Gson converter = new Gson();
                    // Gson maps the JSON body onto VersionInfo, and version_name replaces the
                    // version read from DeviceVersionHelper in onCreate.
                    VersionInfo versionInfo = converter.fromJson(new String(message), VersionInfo.class);
                    version = versionInfo.version_name;
                    break;
                case "/device/basic_info":
                    final HomeInfo homeInfo =  JSON.parseObject(new String(message), HomeInfo.class);
                    if (homeInfo != null) {
                        // The quick-word state is mirrored only for devices that are not valid,
                        // because valid ones have that switch forced off in onCreate.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (!DeviceHelper.isValid(deviceInfo)) {
                                    mQuickWordSb.setChecked(homeInfo.multikeywordEnabled);
                                }
                            }
                        });
                    }
                    break;
                case "/device/get_user_improve_enable":
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Enabling runs before the body check, so a capable device gets a
                            // usable switch even when the body is empty.
                            if (messageClient.hasCapability(deviceId, 2)
                                    || messageClient.hasCapability(deviceId, 1)) {
                                mUserExperienceSb.setEnabled(true);
                                experienceEnabled = true;
                            }
                            // A null or empty body shows a dialog and leaves the switch off.
                            // Otherwise Boolean.parseBoolean maps "true" in any letter case to
                            // checked and anything else, such as "1", to unchecked.
                            if (message == null || message.length == 0) {
                                TipDialog tipDialog = new TipDialog(TichomeLabActivity.this);
                                tipDialog.setMessage(getString(R.string.join_experience_delay));
                                tipDialog.setPositiveButton(getString(R.string.contact_error_ok));
                                tipDialog.show();
                                mUserExperienceSb.setChecked(false);
                                return;
                            }

                            String messageStr = new String(message);
                            boolean value = Boolean.parseBoolean(messageStr);
                            mUserExperienceSb.setChecked(value);
                        }
                    });

                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_lab_center;
    }

    @Override
    public String getPageName() {
        return "tichome_lab";
    }

    @Override
    public String getModuleName() {
        return "tichome";
    }
}
