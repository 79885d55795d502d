/*
 * Forwards each broadcast to SmsReceiverService by retargeting the same intent and adding the
 * broadcast's result code as "result". It starts the service through startWakefulService, which
 * holds a wake lock until the service releases it.
 */
package com.torsazo.stream.sms;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

/**
 * Hands received SMS and WAP pushes, send results and SMS replies to SmsReceiverService, keeping
 * the device awake until the service is done.
 */
public class SmsReceiver extends WakefulBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        intent.setClass(context, SmsReceiverService.class);
        intent.putExtra("result", getResultCode());
        startWakefulService(context, intent);
    }
}
