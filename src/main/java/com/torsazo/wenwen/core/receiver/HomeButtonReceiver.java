package com.torsazo.wenwen.core.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.torsazo.streaming.SpeechClient;

/**
 * The home key ends a recognition under way.
 */
public class HomeButtonReceiver extends BroadcastReceiver {
    private static final String REASON = "reason";
    private static final String HOME_KEY = "homekey";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())
                && HOME_KEY.equals(intent.getStringExtra(REASON))) {
            SpeechClient.getInstance().cancelReconizer();
        }
    }
}
