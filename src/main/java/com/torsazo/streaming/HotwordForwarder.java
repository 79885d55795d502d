/*
 * Hands hotword detections from the service to the app's OnHotwordListener if one is set;
 * otherwise it sends the app a broadcast, so a detection is never dropped silently.
 */
package com.torsazo.streaming;

import android.content.Intent;

class HotwordForwarder implements OnHotwordListener {
    final SpeechClient client;

    HotwordForwarder(SpeechClient speechClient) {
        client = speechClient;
    }

    @Override
    public void onHotwordDetected() {
        if (client.onHotwordListener != null) {
            client.onHotwordListener.onHotwordDetected();
        } else {
            // Broadcast path is used only while setOnHotwordListener has not been given a
            // listener, or unInit has cleared it.
            Intent result = new Intent("com.torsazo.broadcast.hotword");
            client.appContext.sendBroadcast(result);
        }
    }

}
