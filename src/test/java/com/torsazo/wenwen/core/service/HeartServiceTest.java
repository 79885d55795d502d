/*
 * Starts HeartService, sends its heartbeat broadcast and waits up to 10 s for a post to the
 * server's query path. It then checks that the body names its type as heartbeat and carries a
 * device_id.
 */
package com.torsazo.wenwen.core.service;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.torsazo.wenwen.WenwenServers;
import com.torsazo.wenwen.core.manager.SystemManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import server.wenwen.WenwenServer;

@RunWith(RobolectricTestRunner.class)
public class HeartServiceTest {
    private WenwenServer server;

    @After
    public void tearDown() {
        SystemManager.stopSystem();
        server.stop();
    }

    @Test
    public void itsAlarmSendsAHeartbeatWithWhoIsAsking() throws Exception {
        server = WenwenServers.start();
        Robolectric.buildService(HeartService.class).create().get();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.torsazo.heart.intent.HEARTBEAT"));
        // Delivers the queued broadcast on the main thread before the wait for the post begins.
        shadowOf(Looper.getMainLooper()).idle();
        long deadline = System.currentTimeMillis() + 10000;
        // The same wait as WenwenServers.idleUntil, written out: the post arrives on the server's
        // thread while main-thread tasks keep running.
        while (server.posted("/query").isEmpty() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        String heartbeat = server.posted("/query").get(0);
        // The body is passed as the failure message, so a failure shows what was actually sent.
        assertTrue(heartbeat, heartbeat.contains("type=heartbeat") && heartbeat.contains("device_id="));
    }
}
