/*
 * Reacts to the binding of SpeechService: on connect it stores the service on the client, moves to
 * INITIALIZING and starts InitThread; on unexpected disconnect it clears the reference and returns
 * to NONE.
 */
package com.torsazo.streaming;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class SpeechServiceConnection implements ServiceConnection {
    final SpeechClient client;

    SpeechServiceConnection(SpeechClient spClient) {
        this.client = spClient;
    }

    @Override
    public void onServiceConnected(ComponentName cn, IBinder ib) {
        // The cast works only for a binder returned by SpeechService in this process.
        SpeechService.SpeechBinder binder = (SpeechService.SpeechBinder) ib;
        client.remoteServices = (SpeechService) binder.getService();
        client.notifyStateChanged(SpeechClient.STATE_INITIALIZING);
        // Init runs on its own thread because this callback arrives on the main thread.
        new InitThread(this).start();
    }

    @Override
    public void onServiceDisconnected(ComponentName arg0) {
        // Called when the service process dies, not on unbindService; request methods return false
        // from here on until the next init.
        client.remoteServices = null;
        client.notifyStateChanged(SpeechClient.STATE_NONE);
    }

}
