/*
 * Shows call, WeChat and SMS reminder switches for one band and sends each change to
 * NotificationViewModel. On create it checks notification-listener access, which may open the tips
 * page. It then fills the switches from each DeviceInfo emission and only afterwards attaches the
 * change listeners. A change shows a loading state and subscribes to enableNotification. A denied
 * permission, a stream error or a band failure each go through revertToggle, which flips the
 * switch back, while band success just hides the loading state.
 */
package com.torsazo.ticwear.wristband.ui.settings.notification;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.widget.CompoundButton;

import com.lifesense.ble.bean.constant.MessageType;
import com.torsazo.ticwear.wristband.ui.view.switchbutton.SwitchButton;

import mms.BandCallback;
import mms.BandViewModelActivity;
import mms.DeviceInfo;
import mms.Logger;
import mms.MessageReminder;
import mms.R;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class BandNotificationActivity extends BandViewModelActivity<NotificationViewModel> {
    private SwitchButton callingSwitch;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_band_notification);
        initViews();
        loadNotificationSettings();
    }

    @NonNull
    @Override
    public Class<NotificationViewModel> getViewModelClass() {
        return NotificationViewModel.class;
    }

    private SwitchButton weChatSwitch;
    private SwitchButton smsSwitch;

    private void initViews() {
        setTitle(R.string.band_reminder);

        callingSwitch = (SwitchButton) findViewById(R.id.calling_sb);
        weChatSwitch = (SwitchButton) findViewById(R.id.weichat_sb);
        smsSwitch = (SwitchButton) findViewById(R.id.sms_sb);
    }

    private Subscription subscription;

    private void loadNotificationSettings() {
        // The returned flag is not used here; the call matters for its side effect of opening the
        // tips page when access is missing.
        viewModel.isListenerEnabled(this);
        viewModel.addSubscription(((NotificationViewModel) viewModel).observeNotificationSettings(deviceId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::updateViews));
    }

    private void updateViews(DeviceInfo e) {
        // A missing call reminder setting counts as off.
        if (e.callReminderSetting != null && e.callReminderSetting.enable) {
            callingSwitch.setChecked(true);
        } else {
            callingSwitch.setChecked(false);
        }

        // Reset
        weChatSwitch.setChecked(false);
        // WeChat and SMS start unchecked so that a device without a matching MessageReminder shows
        // them off; if the list holds the same type twice, the last entry wins.
        smsSwitch.setChecked(false);

        if (e.notifications != null) {
            for (MessageReminder messageReminder : e.notifications) {
                if (MessageType.WECHAT.equals(messageReminder.type)) {
                    weChatSwitch.setChecked(messageReminder.isReceive);
                } else if (MessageType.SMS.equals(messageReminder.type)) {
                    smsSwitch.setChecked(messageReminder.isReceive);
                }
            }
        }

        // Listeners are attached only after the switches are set, so filling them from the first
        // device emission does not trigger a request.
        setListeners();
    }

    private void setListeners() {
        callingSwitch.setOnCheckedChangeListener(this::onCallingChanged);
        weChatSwitch.setOnCheckedChangeListener(this::onWeChatChanged);
        smsSwitch.setOnCheckedChangeListener(this::onSmsChanged);
    }

    private void onCallingChanged(CompoundButton b, boolean isChecked) {
        // A null type selects the call reminder path in NotificationViewModel.enableNotification.
        toggleNotification(b, isChecked, null);
    }

    private void onWeChatChanged(CompoundButton b, boolean isChecked) {
        toggleNotification(b, isChecked, MessageType.WECHAT);
    }

    private void onSmsChanged(CompoundButton b, boolean isChecked) {
        toggleNotification(b, isChecked, MessageType.SMS);
    }

    private long lastToggleTime = 0;

    /**
     * lastToggleTime is set only in revertToggle, so the time check mainly swallows the listener
     * call fired by b.setChecked(!isChecked) during a revert. For example, reverting at elapsed
     * time 10000 ms sets lastToggleTime to 10000. The echoed change arrives at about 10000, the
     * difference is under 500, and it returns without sending a request.
     */
    private void toggleNotification(CompoundButton b, boolean isChecked, MessageType type) {
        // Debounce, prevent from accidental touch
        if (SystemClock.elapsedRealtime() - lastToggleTime < 500) {
            return;
        }
        showLoading("");
        // Only the latest request's subscription is kept; the previous one is removed from the
        // view model before the new one is added.
        if (subscription != null) {
            viewModel.removeSubscription(subscription);
        }
        subscription = ((NotificationViewModel) viewModel)
                .enableNotification(this, deviceId, isChecked, type, new BandCallback() {
                    @Override
                    public void onSuccess(String deviceId) {
                        super.onSuccess(deviceId);
                        hideLoading();
                    }

                    @Override
                    public void onFailure(int code) {
                        super.onFailure(code);
                        // revertToggle also hides the loading state, so the failure path needs no
                        // separate hideLoading.
                        revertToggle(b, isChecked);
                    }
                }).subscribe(f -> revertIfFailed(b, isChecked, f), t -> onToggleError(b, isChecked, t));
        viewModel.addSubscription(subscription);
    }

    private void revertIfFailed(CompoundButton b, boolean isChecked, Boolean f) {
        // f is false when the needed permission or listener access was not granted, and in that
        // case no request reached the band.
        if (!f) {
            revertToggle(b, isChecked);
        }
    }

    private void onToggleError(CompoundButton b, boolean isChecked, Throwable t) {
        revertToggle(b, isChecked);
        Logger.error("BandNotificationActivit", "Set error", t);
    }

    private void revertToggle(CompoundButton b, boolean isChecked) {
        onSettingFailed();
        hideLoading();
        lastToggleTime = SystemClock.elapsedRealtime();
        b.setChecked(!isChecked);
    }

    public static void start(Context context, String deviceId) {
        final Intent starter = new Intent(context, BandNotificationActivity.class);
        putDeviceId(starter, deviceId);
        context.startActivity(starter);
    }
}
