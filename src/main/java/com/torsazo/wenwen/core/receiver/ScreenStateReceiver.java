package com.torsazo.wenwen.core.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Follows whether the screen is on, for the heartbeat service's timing.
 */
public class ScreenStateReceiver extends BroadcastReceiver {
    private static ScreenStateReceiver receiver;
    private static volatile boolean screenOn = true;

    public static boolean isScreenOn() {
        return screenOn;
    }

    public static synchronized void register(Context context) {
        if (receiver == null) {
            receiver = new ScreenStateReceiver();
            IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            context.registerReceiver(receiver, filter);
        }
    }

    public static synchronized void unregister(Context context) {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        screenOn = Intent.ACTION_SCREEN_ON.equals(intent.getAction());
    }
}
