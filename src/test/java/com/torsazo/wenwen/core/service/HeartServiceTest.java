package com.torsazo.wenwen.core.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.torsazo.wenwen.WenwenServers;
import com.torsazo.wenwen.core.manager.SystemManager;

import java.io.File;
import java.io.FileWriter;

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
        shadowOf(Looper.getMainLooper()).idle();
        long deadline = System.currentTimeMillis() + 10000;
        while (server.posted("/query").isEmpty() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        String heartbeat = server.posted("/query").get(0);
        assertTrue(heartbeat, heartbeat.contains("type=heartbeat") && heartbeat.contains("device_id="));
    }

    @Test
    public void theLogAlarmUploadsTheLogAndDeletesIt() throws Exception {
        server = WenwenServers.start();
        File log = new File(RuntimeEnvironment.getApplication().getCacheDir(), "log.txt");
        FileWriter writer = new FileWriter(log);
        writer.write("type=start_record,status=ok\n");
        writer.close();
        Robolectric.buildService(E2ElogService.class).create().get();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.torsazo.e2e.intent.SENDLOG"));
        WenwenServers.idleUntil(() -> !log.exists());
        assertEquals("type=start_record,status=ok\n", server.posted("/query").get(0));
        assertFalse(log.exists());
    }
}
