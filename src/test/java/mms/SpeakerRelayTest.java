/*
 * Runs DeviceMessageManager against a StandInServer whose SpeakerDeviceRoutes serve one speaker,
 * d1; startServer creates a new server for each test and stopServer closes it. Each test sends to
 * d1 or reconnects it. It then uses await to pump the Robolectric main looper until its listener
 * has recorded the expected callback, and checks the recorded paths, payloads or channel states.
 */
package mms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.torsazo.tichome.device.HomeInfo;
import com.torsazo.tichome.device.OpResultInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import server.StandInServer;
import server.routes.SpeakerDeviceRoutes;

/**
 * The channel every speaker page rests on: messages go through the relay and the speaker's
 * answers reach the listeners of their path (or of a path above it) on the main thread, and the
 * channel state follows whether the speaker answers.
 */
@RunWith(RobolectricTestRunner.class)
public class SpeakerRelayTest {
    private StandInServer server;
    private SpeakerDeviceRoutes speakers;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start();
        speakers = server.route(SpeakerDeviceRoutes.class);
        speakers.addSpeaker("d1", "Kitchen", "Tichome Mini");
    }

    @After
    public void stopServer() {
        server.close();
    }

    /** Runs the main looper until the condition holds (30 s at most). */
    public static void await(Callable<Boolean> condition) throws Exception {
        // Each round checks the condition first, so a condition that already holds ends the loop
        // at once; otherwise the main looper is idled and the thread sleeps 20 ms, and 1500 rounds
        // of 20 ms give the 30 s limit.
        for (int i = 0; i < 1500 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // A last idle and check after the loop lets a condition met during the final sleep still
        // pass, and the assert fails the test instead of returning quietly on timeout.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("condition not met in time", condition.call());
    }

    @Test
    public void answersReachPrefixListenersAndKeepTheSpeakersState() throws Exception {
        DeviceMessageManager manager = new DeviceMessageManager();
        List<String> paths = new ArrayList<>();
        List<byte[]> payloads = new ArrayList<>();
        // Registered on "/device", the listener is expected to get "/device/rename_confirm" and
        // "/device/basic_info" as well, which is the prefix matching under test; the two lists
        // fill in arrival order, so index 0 is the rename answer and index 1 the info.
        manager.addMessageListener("/device", (path, data, deviceId) -> {
            paths.add(path);
            payloads.add(data);
        });

        manager.sendMessage("/device/rename", "Living room".getBytes(), "d1");
        await(() -> paths.contains("/device/rename_confirm"));
        assertTrue(JSON.parseObject(new String(payloads.get(0)), OpResultInfo.class).is_ok);
        // After an answered message, d1's channel of type 2 is expected to be available.
        assertTrue(manager.isChannelAvailable("d1", 2));

        manager.sendMessage("/device/basic_info", null, "d1");
        await(() -> paths.contains("/device/basic_info"));
        // The rename sent first is expected to show up as bluetoothName here, so the route keeps
        // the speaker's state between messages.
        HomeInfo info = JSON.parseObject(new String(payloads.get(1)), HomeInfo.class);
        assertEquals("Living room", info.bluetoothName);
    }

    @Test
    public void aSpeakerThatStopsAnsweringIsReportedUnreachable() throws Exception {
        DeviceMessageManager manager = new DeviceMessageManager();
        List<Integer> states = new ArrayList<>();
        manager.addChannelStateListener((deviceId, channelType, state) -> states.add(state));

        manager.reconnect("d1");
        await(() -> states.size() == 1);
        assertEquals(1, (int) states.get(0));

        // With d1 offline on the route, the second reconnect goes unanswered and the second
        // recorded state is expected to be 2, after 1 for the answered reconnect.
        speakers.speaker("d1").online = false;
        manager.reconnect("d1");
        await(() -> states.size() == 2);
        assertEquals(2, (int) states.get(1));
        assertFalse(manager.isChannelState("d1", 2));
    }
}
