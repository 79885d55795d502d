/*
 * Lets the user turn app notifications on or off overall and per category (WeChat, calendar,
 * email) and choose how email notifications are read. Each control writes its state to the
 * "notification_settings" preferences, which initViews reads back with true as the default, and to
 * NotificationConfig, which enables or disables the matching app packages; analytics events are
 * logged under getPairingPageName. The master switch enables or disables every other control
 * through setNotificationsEnabled. Tapping the email row remembers the category in styleTarget and
 * starts NotifyStyleActivity for request code 256, and onActivityResult applies the returned
 * position through applyStyleResult.
 */
package com.torsazo.ticpod.ui.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationManagerCompat;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.torsazo.ticpod.ui.widget.SwitchButton;

import java.util.Set;

import mms.AnalyticsManager;
import mms.BaseActivity;
import mms.NotificationConfig;
import mms.PrefsUtils;
import mms.R;

/**
 * Notification Settings.
 */

public class NotificationSettingsActivity extends BaseActivity {

    /**
     * Master toggle; when off, the category boxes, rows and app selector are disabled but keep
     * their checked state.
     */
    private SwitchButton masterSwitch;

    private CheckBox allSwitch;
    private CheckBox weixinSwitch;
    private CheckBox calendarSwitch;
    private CheckBox emailSwitch;

    private View weixinContainer;
    private View calendarContainer;
    private View emailContainer;
    private View selectAppView;

    private TextView weixinStyleText;
    private TextView calendarStyleText;
    private TextView emailStyleText;

    /**
     * Which category a pending style result is for: 0 WeChat, 1 calendar, 2 email; at -1
     * applyStyleResult ignores the result.
     */
    private int styleTarget = -1;
    private boolean styleChanged = false;

    /**
     * Starts this screen with type passed as the "type" extra.
     */
    public static void startSettings(Context context, int type) {
        Intent intent = new Intent(context, NotificationSettingsActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    public String getPairingPageName() {
        // Used as the analytics category for every logEvent on this screen: type 1 selects one
        // name, any other value the other.
        return type == 1 ? "ticpodspairing"
                : "ticpodsolopairing";
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_notification;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // NotificationConfig is initialised before initViews, which reads the stored styles
        // through its getters.
        NotificationConfig.init();
        initViews();
        // Checked on each creation, so the system notification-access screen opens over this one
        // whenever this app lacks listener access.
        if (!isNotificationListenerEnabled(this)) {
            openNotificationListenerSettings();
        }
    }

    /**
     * Applies the master state to NotificationConfig and to the enabled state of each dependent
     * control; the boxes' checked values and their prefs are not touched here.
     */
    private void setNotificationsEnabled(boolean enabled) {
        if (enabled) {
            NotificationConfig.enableNotifications();
        } else {
            NotificationConfig.disableNotifications();
        }
        allSwitch.setEnabled(enabled);
        weixinSwitch.setEnabled(enabled);
        emailSwitch.setEnabled(enabled);
        calendarSwitch.setEnabled(enabled);
        weixinContainer.setEnabled(enabled);
        calendarContainer.setEnabled(enabled);
        emailContainer.setEnabled(enabled);
        selectAppView.setEnabled(enabled);
    }

    private void initViews() {
        setTitle(R.string.title_notification_settings);

        masterSwitch = (SwitchButton) findViewById(R.id.notification_switch);
        // This listener refers to views found later in initViews; that works because the first
        // point where it can fire, setChecked near the end of initViews, comes after every view is
        // found.
        masterSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean check) {
                AnalyticsManager.getInstance().getTracker().logEvent(getPairingPageName(),
                        "total_notifications", String.valueOf(check ? 1 : 0));
                PrefsUtils.putBoolean(NotificationSettingsActivity.this,
                        "notification_settings",
                        "key_notification_switch", check);
                setNotificationsEnabled(check);
            }
        });
        final boolean open_all_notification = PrefsUtils.getBoolean(this,
                "notification_settings",
                "key_open_all_notification", true);
        allSwitch = (CheckBox) findViewById(R.id.all_switch);
        // Restored before the listener is attached, so loading the stored value writes nothing
        // back and does not reach child boxes that are not yet found.
        allSwitch.setChecked(open_all_notification);
        allSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                PrefsUtils.putBoolean(NotificationSettingsActivity.this,
                        "notification_settings", "key_open_all_notification", b);
                // Setting each child box runs that box's own listener when its state actually
                // changes, which saves its pref and logs its event; the package list below is
                // applied directly either way. For example, unchecking this box while email is
                // already off still disables the email packages here.
                weixinSwitch.setChecked(b);
                calendarSwitch.setChecked(b);
                emailSwitch.setChecked(b);
                if (b) {
                    NotificationConfig.enablePackage("com.tencent.mm");
                    NotificationConfig.enablePackage("com.android.email");
                    NotificationConfig.enablePackage("com.google.android.gm");
                    NotificationConfig.enablePackage("com.tencent.androidqqmail");
                    NotificationConfig.enablePackage("com.netease.mobimail");
                    NotificationConfig.enablePackage("com.android.calendar");
                } else {
                    NotificationConfig.disablePackage("com.tencent.mm");
                    NotificationConfig.disablePackage("com.android.email");
                    NotificationConfig.disablePackage("com.google.android.gm");
                    NotificationConfig.disablePackage("com.tencent.androidqqmail");
                    NotificationConfig.disablePackage("com.netease.mobimail");
                    NotificationConfig.disablePackage("com.android.calendar");
                }
            }
        });

        // Each category repeats one pattern: read the pref with default true, restore the box,
        // then attach a listener that logs, saves and toggles that category's packages.
        final boolean weixinNotification = PrefsUtils.getBoolean(this,
                "notification_settings",
                "key_weixin_notification", true);
        weixinSwitch = (CheckBox) findViewById(R.id.weixin_switch);
        weixinSwitch.setChecked(weixinNotification);
        weixinSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean check) {
                AnalyticsManager.getInstance().getTracker().logEvent(getPairingPageName(),
                        "total_wechat", String.valueOf(check ? 1 : 0));
                PrefsUtils.putBoolean(NotificationSettingsActivity.this,
                        "notification_settings",
                        "key_weixin_notification", check);
                if (!check) {
                    NotificationConfig.disablePackage("com.tencent.mm");
                } else {
                    NotificationConfig.enablePackage("com.tencent.mm");
                }
            }
        });
        weixinContainer = findViewById(R.id.weixin_container);

        final boolean calendarNotification = PrefsUtils.getBoolean(this,
                "notification_settings",
                "key_calendar_notification", true);
        calendarSwitch = (CheckBox) findViewById(R.id.calendar_switch);
        calendarSwitch.setChecked(calendarNotification);
        calendarSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean check) {
                AnalyticsManager.getInstance().getTracker().logEvent(getPairingPageName(),
                        "total_calendar", String.valueOf(check ? 1 : 0));
                PrefsUtils.putBoolean(NotificationSettingsActivity.this,
                        "notification_settings",
                        "key_calendar_notification", check);
                // Calendar toggles two packages here, while the all-box toggles only the second of
                // them directly.
                if (!check) {
                    NotificationConfig.disablePackage("com.samsung.android.calendar");
                    NotificationConfig.disablePackage("com.android.calendar");
                } else {
                    NotificationConfig.enablePackage("com.samsung.android.calendar");
                    NotificationConfig.enablePackage("com.android.calendar");
                }
            }
        });
        calendarContainer = findViewById(R.id.calendar_container);

        final boolean emailNotification = PrefsUtils.getBoolean(this,
                "notification_settings",
                "key_email_notification", true);
        emailSwitch = (CheckBox) findViewById(R.id.email_switch);
        emailSwitch.setChecked(emailNotification);
        emailSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean check) {
                AnalyticsManager.getInstance().getTracker().logEvent(getPairingPageName(),
                        "total_email", String.valueOf(check ? 1 : 0));
                PrefsUtils.putBoolean(NotificationSettingsActivity.this,
                        "notification_settings",
                        "key_email_notification", check);
                // Email toggles four mail-app packages, the same four the all-box toggles.
                if (!check) {
                    NotificationConfig.disablePackage("com.android.email");
                    NotificationConfig.disablePackage("com.google.android.gm");
                    NotificationConfig.disablePackage("com.tencent.androidqqmail");
                    NotificationConfig.disablePackage("com.netease.mobimail");
                } else {
                    NotificationConfig.enablePackage("com.android.email");
                    NotificationConfig.enablePackage("com.google.android.gm");
                    NotificationConfig.enablePackage("com.tencent.androidqqmail");
                    NotificationConfig.enablePackage("com.netease.mobimail");
                }
            }
        });
        emailContainer = findViewById(R.id.email_container);
        emailContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recorded so applyStyleResult knows the returned style is for email.
                styleTarget = 2;
                // Passes 1 when the email label shows anything other than the summary text, else
                // 0; since the label was set from getEmailStyle, this reflects the stored style.
                // The email string as params makes NotifyStyleActivity show its mail-app switches.
                NotifyStyleActivity.startForStyle(NotificationSettingsActivity.this,
                        256,
                        type,
                        getString(R.string.email),
                        !emailStyleText.getText().toString()
                                .equals(getString(R.string.read_summary)) ? 1 : 0);
            }
        });

        selectAppView = findViewById(R.id.select_app);
        selectAppView.setOnClickListener(this::openAppManage);

        weixinStyleText = (TextView) findViewById(R.id.style_weixin);
        weixinStyleText.setText(NotificationConfig.getWechatStyle() == 1
                ? R.string.read_all : R.string.read_summary);

        calendarStyleText = (TextView) findViewById(R.id.style_calendar);
        calendarStyleText.setText(NotificationConfig.getCalendarStyle() == 1
                ? R.string.read_all : R.string.read_summary);

        emailStyleText = (TextView) findViewById(R.id.style_email);
        emailStyleText.setText(NotificationConfig.getEmailStyle() == 1
                ? R.string.read_all : R.string.read_summary);

        final boolean notificationsEnabled = PrefsUtils.getBoolean(this,
                "notification_settings",
                "key_notification_switch", true);
        // The master state is applied last because setNotificationsEnabled touches every control
        // found above.
        masterSwitch.setChecked(notificationsEnabled);
        // Called directly so NotificationConfig and the controls match the stored value whether or
        // not setChecked triggers the listener.
        setNotificationsEnabled(notificationsEnabled);
    }

    private void openAppManage(View view) {
        AppManageActivity.start(view.getContext(), type);
    }

    public boolean isNotificationListenerEnabled(Context context) {
        // True only if this app's package is among the packages granted notification-listener
        // access.
        Set<String> packageNames = NotificationManagerCompat.getEnabledListenerPackages(this);
        if (packageNames.contains(context.getPackageName())) {
            return true;
        }
        return false;
    }

    public void openNotificationListenerSettings() {
        try {
            Intent intent;
            // The Settings constant exists from API 22; older releases get the same action string
            // written out.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                intent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
            } else {
                intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
            }
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for request code 256 are handled, and -1 means no position was sent.
        if (resultCode == RESULT_OK && requestCode == 256) {
            int position = data.getIntExtra("position", -1);
            if (position != -1) {
                applyStyleResult(position);
            }
        }
    }

    /**
     * Maps the returned position onto the category in styleTarget: 1 stores style 1 and shows the
     * read-all text, any other value stores 0 and shows the summary text. For example, with
     * styleTarget 2 and position 1, setEmailStyle(1) is called and the email label shows read all.
     */
    private void applyStyleResult(int position) {
        switch (styleTarget) {
            case 0:
                NotificationConfig.setWechatStyle(position == 1 ? 1 : 0);
                weixinStyleText.setText(position == 1 ? R.string.read_all
                        : R.string.read_summary);
                break;
            case 1:
                NotificationConfig.setCalendarStyle(position == 1 ? 1 : 0);
                calendarStyleText.setText(position == 1 ? R.string.read_all
                        : R.string.read_summary);
                break;
            case 2:
                NotificationConfig.setEmailStyle(position == 1 ? 1 : 0);
                emailStyleText.setText(position == 1 ? R.string.read_all
                        : R.string.read_summary);
                break;
            default:
                break;
        }
    }

    @Override
    public String getPageName() {
        return "settings_notifications";
    }
}
