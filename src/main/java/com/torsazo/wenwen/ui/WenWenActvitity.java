/*
 * Base activity that on creation publishes the application context, applies the custom action bar
 * theme, ensures the device id and starts the system managers, then reports start and stop to the
 * application's lifecycle detector and resume and pause to the analytics library.
 */
package com.torsazo.wenwen.ui;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

import com.torsazo.wenwen.R;
import com.torsazo.wenwen.core.WenwenApplication;
import com.torsazo.wenwen.core.manager.DeviceManager;
import com.torsazo.wenwen.core.manager.SystemManager;
import com.umeng.analytics.MobclickAgent;

public class WenWenActvitity extends ActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        WenwenApplication.AppContext = getApplicationContext();
        // The theme is set before super.onCreate so the action bar decor is built with it.
        setTheme(R.style.CustomActionBarTheme);
        super.onCreate(savedInstanceState);
        // Dropping the window background avoids drawing it beneath the content.
        getWindow().setBackgroundDrawable(null);
        DeviceManager.generateDeviceId(this);
        SystemManager.startSystem();
    }

    @Override
    protected void onStart() {
        WenwenApplication.getInstance().appLifeDetector.onStarted();
        super.onStart();
    }

    @Override
    protected void onStop() {
        WenwenApplication.getInstance().appLifeDetector.onStoped();
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();

        MobclickAgent.onPageStart(WenWenActvitity.class.getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        MobclickAgent.onPageEnd(WenWenActvitity.class.getSimpleName());
        MobclickAgent.onPause(this);
    }
}
