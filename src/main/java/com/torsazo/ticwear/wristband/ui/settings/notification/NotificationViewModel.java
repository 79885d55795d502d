/*
 * Checks access and applies band reminder changes. enableNotification picks a check by message
 * type: runtime permissions for calls and SMS, or notification-listener access for WeChat. It maps
 * the check's result so the band is contacted only when access is granted, and it emits the
 * granted flag for the caller to react to. applyNotificationSetting sends the change to the band
 * and, after band success, reads the device from the repository and stores the new state there.
 */
package com.torsazo.ticwear.wristband.ui.settings.notification;

import android.Manifest;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.NotificationManagerCompat;

import com.lifesense.ble.bean.constant.MessageType;
import com.torsazo.ticwear.wristband.ui.base.BandBaseViewModel;

import java.util.List;
import java.util.Set;

import mms.BandCallback;
import mms.CallReminderSetting;
import mms.DeviceInfo;
import mms.MessageConfig;
import mms.MessageReminder;
import mms.PermissionHelper;
import rx.Observable;

public class NotificationViewModel extends BandBaseViewModel {
    /**
     * @return true, 如果通知监听服务已经在本应用中启用
     */
    boolean isListenerEnabled(Context context) {
        final String packageName = context.getPackageName();

        final Set<String> enabledListeners =
                NotificationManagerCompat.getEnabledListenerPackages(context);
        // Besides reporting, this opens the tips page whenever access is missing, so any caller
        // may start that screen.
        if (!enabledListeners.contains(packageName)) {
            // Open Authorize page when necessary
            openTipsPage(context);
            return false;
        }
        return true;
    }

    /**
     * Try to go to authorized page.
     */
    private void openTipsPage(Context context) {
        BandNotificationTipsActivity.start(context);
    }

    Observable<Boolean> enableNotification(FragmentActivity activity, String deviceId, boolean
            isChecked, MessageType type, BandCallback callback) {
        // Null means the call reminder, WECHAT checks listener access, and any other type, SMS
        // included, asks for the SMS permissions.
        if (type == null) {
            return PermissionHelper.request(activity, Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission
                            .READ_CONTACTS,
                    Manifest.permission.CALL_PHONE)
                    .map(f -> onCallPermissionResult(deviceId, isChecked, type, callback, f));
        } else if (MessageType.WECHAT.equals(type)) {
            // isListenerEnabled runs when enableNotification is called, not on subscription, and
            // may open the tips page at that point.
            return Observable.just(Boolean.valueOf(isListenerEnabled(activity)))
                    .map(f -> onWeChatPermissionResult(deviceId, isChecked, type, callback, f));
        } else {
            return PermissionHelper.request(activity, Manifest.permission.RECEIVE_SMS, Manifest.permission
                    .READ_SMS)
                    .map(f -> onSmsPermissionResult(deviceId, isChecked, type, callback, f));
        }
    }

    private Boolean onCallPermissionResult(String deviceId, boolean isChecked, MessageType type,
            BandCallback callback, Boolean f) {
        // Returning f unchanged lets the subscriber revert the switch when it is false.
        if (f) {
            applyNotificationSetting(deviceId, isChecked, type, callback);
        }
        return f;
    }

    private Boolean onWeChatPermissionResult(String deviceId, boolean isChecked, MessageType type,
            BandCallback callback, Boolean f) {
        if (f) {
            applyNotificationSetting(deviceId, isChecked, type, callback);
        }
        return f;
    }

    private Boolean onSmsPermissionResult(String deviceId, boolean isChecked, MessageType type,
            BandCallback callback, Boolean f) {
        if (f) {
            applyNotificationSetting(deviceId, isChecked, type, callback);
        }
        return f;
    }

    void applyNotificationSetting(String deviceId, final boolean isChecked, final MessageType
            type, BandCallback callback) {
        if (type != null) {
            // The message config is saved before the band request, whatever that request's
            // outcome.
            bandManager.saveMessageConfig(deviceId, isChecked, new MessageConfig(type));
            bandManager.setMessageReminder(deviceId, isChecked, type, new ForwardingCallback(callback) {
                @Override
                public void onSuccess(String deviceId) {
                    super.onSuccess(deviceId);
                    // The repository write waits for band success, so a failed request leaves the
                    // stored reminders as they were.
                    deviceRepository.queryDevice(deviceId).subscribe(e -> saveReminder(type, isChecked, e));
                }

                private void saveReminder(MessageType type, boolean isChecked, DeviceInfo e) {
                    List<MessageReminder> messageReminders = e.notifications;
                    // A device with no stored reminders starts from MessageReminder.defaultList
                    // before the toggled type is looked up.
                    if (messageReminders == null || messageReminders.isEmpty()) {
                        messageReminders = MessageReminder.defaultList();
                    }

                    // Only the first entry of the matching type changes; if none matches, the list
                    // is still stored unchanged.
                    for (MessageReminder messageReminder : messageReminders) {
                        if (messageReminder.type.equals(type)) {
                            messageReminder.isReceive = isChecked;
                            break;
                        }
                    }

                    e.notifications = messageReminders;
                    deviceRepository.updateDeviceInfo(e);
                }
            });
        } else {
            // The same CallReminderSetting supplies the band its info and, after success, is
            // stored on the device.
            final CallReminderSetting callReminder = new CallReminderSetting(isChecked);
            bandManager.setCallReminder(deviceId, isChecked, callReminder.info, new ForwardingCallback(callback) {
                @Override
                public void onSuccess(String deviceId) {
                    super.onSuccess(deviceId);
                    deviceRepository.queryDevice(deviceId).subscribe(e -> saveCallReminder(callReminder, e));
                }

                private void saveCallReminder(CallReminderSetting callReminder, DeviceInfo e) {
                    e.callReminderSetting = callReminder;
                    deviceRepository.insertDeviceInfo(e);
                }
            });
        }
    }
}
