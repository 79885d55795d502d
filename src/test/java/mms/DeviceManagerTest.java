/*
 * Exercises the DeviceManager singleton, which outlives each test, against a fresh server per
 * test. That server holds speakers under SpeakerDeviceRoutes and other bound devices under
 * SpeakerRoutes. Each test signs in, empties the manager through emptiedManager, then refreshes.
 * Refresh results arrive asynchronously, so the tests poll DeviceManager.getSpeakers before
 * asserting on the tab list, on the "tichome" item's page arguments and details, and on its
 * listeners.
 */
package mms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.torsazo.assistant.ui.main.device.home.bean.DeviceInfo;
import com.torsazo.be.common.ConstantProto;
import com.torsazo.be.ticassistant.TicAssistantProto.BindInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import server.StandInServer;
import server.routes.SpeakerDeviceRoutes;
import server.routes.SpeakerRoutes;

/**
 * The devices tab's data: the speakers bound to the signed-in account, loaded from the account
 * server, kept in the "tichome" item whose page arguments carry them, and followed on sign-out and
 * unbinding.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceManagerTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start();
        SessionInfo.signIn("u1", "w1", "t1", "Ann", "", "");
    }

    @After
    public void stopServer() {
        server.close();
    }

    /**
     * The manager, emptied while signed out (the manager and its speakers outlive a test), with
     * the account signed in again, so only the test's own refresh is in flight.
     */
    private static DeviceManager emptiedManager() {
        SessionInfo.logout();
        DeviceManager manager = DeviceManager.getInstance();
        // A refresh while signed out is what leaves the manager empty; a refresh after signIn
        // would instead start a load that overlaps the test's own.
        manager.refresh();
        SessionInfo.signIn("u1", "w1", "t1", "Ann", "", "");
        return manager;
    }

    @Test
    public void theSpeakersOfTheAccountMakeTheSpeakerTab() throws Exception {
        server.route(SpeakerDeviceRoutes.class).addSpeaker("d1", "Kitchen", "Tichome Mini");
        server.route(SpeakerDeviceRoutes.class).addSpeaker("d2", "Bedroom", "TicKasa Fox");
        // A bound device of another type must become neither a speaker nor a second tab: the
        // speakers stay at two and the tab list at one entry.
        server.route(SpeakerRoutes.class).bind(BindInfo.newBuilder().setDeviceId("x1")
                .setDeviceName("Assistant").setDeviceType(ConstantProto.DeviceType.TIC_ASSISTANT)
                .build());
        DeviceManager manager = emptiedManager();
        // Taken and given a listener before refresh runs, so the change notice from the load
        // cannot be missed.
        DeviceItem speakers = manager.getDevice("tichome");
        List<String> told = new ArrayList<>();
        DeviceListener listener = () -> told.add("changed");
        speakers.addListener(listener);

        manager.refresh();
        SpeakerRelayTest.await(() -> DeviceManager.getSpeakers().size() == 2);

        assertEquals(1, manager.getDevices().size());
        assertEquals("tichome", manager.getDevices().get(0).getTag());
        // The page arguments hold the speakers under "params" in the order the server listed them:
        // Kitchen first, then the second speaker with its own model.
        List<DeviceInfo> params = speakers.getArguments().getParcelableArrayList("params");
        assertEquals("Kitchen", params.get(0).deviceName);
        assertEquals("TicKasa Fox", params.get(1).model);
        assertEquals("d2", speakers.getDetails().get(1).deviceId);
        // At least one notice rather than exactly one, since the load may report more than one
        // change.
        assertTrue(told.size() >= 1);

        // removeDevice takes effect at once: the speaker list and findSpeaker reflect it with no
        // waiting.
        DeviceManager.removeDevice("d1");
        assertEquals(1, DeviceManager.getSpeakers().size());
        assertNull(manager.findSpeaker("d1"));
        // The item outlives the test, so the listener is removed to keep later refreshes from
        // writing into this list.
        speakers.removeListener(listener);
    }

    @Test
    public void signingOutLeavesNoDeviceTab() throws Exception {
        server.route(SpeakerDeviceRoutes.class).addSpeaker("d1", "Kitchen", "Tichome");
        DeviceManager manager = emptiedManager();
        manager.refresh();
        SpeakerRelayTest.await(() -> DeviceManager.getSpeakers().size() == 1);

        // Clearing the session alone is not what empties the tab; the manager reacts to the local
        // "action.LOGOUT" broadcast, and only after it do the speakers and tabs become empty.
        SessionInfo.logout();
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication())
                .sendBroadcast(new Intent("action.LOGOUT"));
        SpeakerRelayTest.await(() -> DeviceManager.getSpeakers().isEmpty());
        assertTrue(manager.getDevices().isEmpty());
    }
}
