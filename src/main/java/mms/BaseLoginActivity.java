/*
 * Registers a local receiver for the app's login and logout broadcasts for the whole life of the
 * activity, and turns each broadcast into a boolean callback.
 */
package mms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.torsazo.assistant.ui.base.BaseActivity;

/**
 * A screen that follows the session: a login or logout anywhere in the app
 * ({@code action.LOGIN} / {@code action.LOGOUT}) reaches {@link #onLoginStateChanged(boolean)}.
 */
public abstract class BaseLoginActivity extends BaseActivity {

    private final BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter admits only the two actions, so anything that is not action.LOGIN is
            // taken as a logout.
            onLoginStateChanged("action.LOGIN".equals(intent.getAction()));
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter("action.LOGIN");
        filter.addAction("action.LOGOUT");
        // LocalBroadcastManager delivers only broadcasts sent inside this process.
        LocalBroadcastManager.getInstance(this).registerReceiver(loginReceiver, filter);
    }

    /** The user logged in ({@code true}) or out. */
    public abstract void onLoginStateChanged(boolean isLogin);

    @Override
    public void onDestroy() {
        // Unregistered before super.onDestroy, mirroring the registration made after
        // super.onCreate.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(loginReceiver);
        super.onDestroy();
    }
}
