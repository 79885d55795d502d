/*
 * Calls the bound service's init with the keys and online/offline flags stored by
 * SpeechClient.init, off the main thread. Depending on the result, it posts ReadyNotifier or
 * FailedNotifier to the client's main-looper handler, so state changes and onReady run on the main
 * thread.
 */
package com.torsazo.streaming;

//The thread to make the service inited
class InitThread extends Thread {
    final SpeechServiceConnection connection;

    InitThread(SpeechServiceConnection speechServiceConnection) {
        connection = speechServiceConnection;
    }

    @Override
    public void run() {
        boolean inited = connection.client.remoteServices.init(connection.client.appKey, connection.client.apiKey, connection.client.partner,
                connection.client.enableOffline, connection.client.enableOnline);

        if (inited) {
            // Posting instead of notifying here keeps listener callbacks on the main thread rather
            // than this worker thread.
            connection.client.mHandler.post(new ReadyNotifier(this));
        } else {
            connection.client.mHandler.post(new FailedNotifier(this));
        }

    }

}
