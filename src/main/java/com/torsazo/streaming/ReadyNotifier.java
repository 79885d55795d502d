/*
 * Posted to the main handler after the service's init succeeds; it sets STATE_READY and then tells
 * the client listener, if one is registered.
 */
package com.torsazo.streaming;

class ReadyNotifier implements Runnable {
    final InitThread initThread;

    ReadyNotifier(InitThread initThread) {
        this.initThread = initThread;
    }

    @Override
    public void run() {
        // State is set before onReady runs, so isReady already returns true inside that callback.
        initThread.connection.client.notifyStateChanged(SpeechClient.STATE_READY);
        if (initThread.connection.client.clientListener != null) {
            initThread.connection.client.clientListener.onReady();
        }
    }

}
