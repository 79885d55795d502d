/*
 * Runs band link commands as a started service. The static helpers pack an action and an optional
 * band address into an intent and call startService. onStartCommand reads them back and calls the
 * matching method of the BandConnectManager singleton on the main thread. Nothing binds to the
 * service, each command is handled once, and no result goes back to the caller.
 */
package com.torsazo.ticwear.wristband.connect.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import mms.BandConnectManager;

/**
 * Keeps the phone's link to the band: connects to a band, disconnects it, forgets a removed band
 * and reads a band again after its firmware changed. The pages start it with one of the static
 * calls; each step of a connection is told through BandConnectManager.
 */
public class DataSyncService extends Service {
    /**
     * The switch in onStartCommand matches these exact strings, so they must stay unique
     * compile-time constants.
     */
    static final String ACTION_CONNECT = "com.torsazo.ticwear.wristband.action.CONNECT";
    static final String ACTION_DISCONNECT = "com.torsazo.ticwear.wristband.action.DISCONNECT";
    static final String ACTION_REMOVE = "com.torsazo.ticwear.wristband.action.REMOVE";
    static final String ACTION_SYNC = "com.torsazo.ticwear.wristband.action.SYNC";
    static final String EXTRA_ADDRESS = "address";

    public static void connect(Context context, String address) {
        start(context, ACTION_CONNECT, address);
    }

    public static void disconnect(Context context) {
        // Sends a null address; the disconnect branch never reads it.
        start(context, ACTION_DISCONNECT, null);
    }

    public static void removeDevice(Context context, String address) {
        start(context, ACTION_REMOVE, address);
    }

    public static void startSync(Context context, String address) {
        start(context, ACTION_SYNC, address);
    }

    private static void start(Context context, String action, String address) {
        Intent intent = new Intent(context, DataSyncService.class).setAction(action);
        intent.putExtra(EXTRA_ADDRESS, address);
        context.startService(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Intents without an action are ignored, and so are unknown actions.
        if (intent != null && intent.getAction() != null) {
            String address = intent.getStringExtra(EXTRA_ADDRESS);
            BandConnectManager manager = BandConnectManager.getInstance();
            switch (intent.getAction()) {
                case ACTION_CONNECT:
                    manager.connect(address);
                    break;
                case ACTION_DISCONNECT:
                    manager.disconnect();
                    break;
                case ACTION_REMOVE:
                    manager.remove(address);
                    break;
                case ACTION_SYNC:
                    manager.sync(address);
                    break;
                default:
                    break;
            }
        }
        // If the process is killed, the service is not recreated with a null intent, so a command
        // lost that way is not retried.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is refused; callers use the static starters instead.
        return null;
    }
}
