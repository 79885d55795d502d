/*
 * Explains how to grant this app notification-listener access, filling the tip text with the app's
 * name. The button opens the system notification-listener settings screen and closes this page.
 */
package com.torsazo.ticwear.wristband.ui.settings.notification;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import mms.AppUtils;
import mms.BandBaseActivity;
import mms.R;

public class BandNotificationTipsActivity extends BandBaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_band_notification_tips);
        hideToolBar();

        final TextView tips1Text = (TextView) findViewById(R.id.tips1_tv);
        tips1Text.setText(
                getString(R.string.band_authorized_tic_step, AppUtils.getAppName(getApplicationContext())));

        findViewById(R.id.btn_authorized).setOnClickListener(this::onAuthorizeClicked);
    }

    private void onAuthorizeClicked(View v) {
        openNotificationSettings(getApplicationContext());
    }

    private void openNotificationSettings(Context context) {
        try {
            Intent intent;
            if (Build.VERSION.SDK_INT >= 22) {
                intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
            } else {
                intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
            }
            // The intent is started from the application context, which is not an Activity, so
            // Android requires FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            // finish runs only after startActivity returns, so if the settings screen cannot be
            // opened the exception is printed and this page stays up.
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void start(Context context) {
        final Intent starter = new Intent(context, BandNotificationTipsActivity.class);
        context.startActivity(starter);
    }
}
