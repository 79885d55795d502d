/*
 * Posted to the main handler when the service's init fails, it moves the client to STATE_FAILED,
 * which also broadcasts the change.
 */
package com.torsazo.streaming;

class FailedNotifier implements Runnable {
    final InitThread initThread;

    FailedNotifier(InitThread initThread) {
        this.initThread = initThread;
    }

    @Override
    public void run() {
        initThread.connection.client.notifyStateChanged(SpeechClient.STATE_FAILED);
    }

}
