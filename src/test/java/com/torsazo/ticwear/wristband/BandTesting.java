/*
 * Shared steps for the Robolectric band tests: a simulated band is registered with
 * BleDeviceManager, connected through BandConnectManager, and the main looper is driven by hand.
 * Each test calls reset first, because the device manager singleton would otherwise keep bands
 * from an earlier test. It then calls putInReach or pairConnected, and calls runSyncService after
 * any UI action that asks for the sync service. idle and waitUntil run queued main-thread work,
 * and waitUntil never fails by itself, so callers assert afterwards.
 */
package com.torsazo.ticwear.wristband;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;

import com.lifesense.ble.bean.LsDeviceInfo;
import com.torsazo.ticwear.wristband.connect.service.DataSyncService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.Callable;

import mms.BandConnectManager;
import mms.BleDeviceManager;

/** The band tests' common steps: a band in reach, paired and connected; waiting for the app. */
public final class BandTesting {
    /**
     * Every test uses this one address: pairConnected connects exactly it, and stored devices and
     * intent extras are compared against it.
     */
    public static final String MAC = "E1:3F:80:55:59:AA";

    private BandTesting() {
    }

    /** No band in reach, none connected; Bluetooth on. */
    public static void reset() {
        BleDeviceManager.getInstance().clear();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    /**
     * Registers a band with fixed firmware, model and broadcast ID under the given address and
     * returns the manager's handle, whose settings map tests read to see what the app wrote to the
     * band.
     */
    public static BleDeviceManager.Band putInReach(String mac) {
        LsDeviceInfo info = new LsDeviceInfo();
        info.setMacAddress(mac);
        info.setFirmwareVersion("T1.0");
        info.setModelNumber("TB01");
        info.setBroadcastID("B0001");
        return BleDeviceManager.getInstance().putInReach(info);
    }

    /** A band in reach, connected and paired, as after pairing. */
    public static BleDeviceManager.Band pairConnected() {
        BleDeviceManager.Band band = putInReach(MAC);
        BandConnectManager.getInstance().connect(MAC);
        return band;
    }

    /** Runs the band sync service for the next start the app asked of it. */
    public static void runSyncService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A one-element array lets the lambda store the found intent, since a captured local must
        // be effectively final.
        Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = shadowOf(app).getNextStartedService()) != null);
        assertNotNull(started[0]);
        // the page subscribes to the connection right after asking for it
        Thread.sleep(200);
        // Flags 0 and start ID 1 make this the service's first start; the idle that follows lets
        // results the service posts reach the page.
        Robolectric.buildService(DataSyncService.class, started[0]).create().startCommand(0, 1);
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until the condition holds, for at most thirty seconds. */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        // When the time runs out the loop ends with one last idle and returns normally, so the
        // caller's next assertion reports the failure.
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.call()) {
                return;
            }
            // The short sleep gives work on other threads time to post to the main looper before
            // the next idle.
            Thread.sleep(10);
        }
        idle();
    }
}
