/*
 * Runs DeviceBindingApi.bindDevice against a fresh server for each test. Its SpeakerDeviceRoutes
 * play the speaker waiting in set-up mode, and its SpeakerRoutes keep the account's bind list. The
 * first test primes a waiting speaker, binds, and waits for DeviceIdCache to learn the id. It then
 * checks the bind record, the request body sent to the set-up host and the network name the
 * speaker stored. The second test binds with no waiting speaker.
 */
package mms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.torsazo.be.ticassistant.TicAssistantProto.BindInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import server.Exchange;
import server.StandInServer;
import server.routes.SpeakerDeviceRoutes;
import server.routes.SpeakerRoutes;

/**
 * Setting up a speaker: the phone hands the speaker waiting on its hotspot the Wi-Fi network and
 * the account; the speaker binds itself (the bind list shows it, updated after the set-up began)
 * and the phone learns its id, which the pairing screen matches the bind list against.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceBindingApiTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start();
    }

    @After
    public void stopServer() {
        server.close();
    }

    @Test
    public void theWaitingSpeakerJoinsTheNetworkAndBindsItself() throws Exception {
        server.route(SpeakerDeviceRoutes.class).waitForSetup("new1", "Tichome Mini-3A2F", "Tichome Mini");
        // Whole seconds, the unit the bind record's updatedAt is compared in below, so a record
        // written during this test must be later than this value.
        long start = System.currentTimeMillis() / 1000L;

        DeviceBindingApi.bindDevice("HomeNet", "aa:bb", "secret", "token", "account1", "Asia/Shanghai");
        SpeakerRelayTest.await(() -> DeviceIdCache.getDeviceIds().contains("new1"));

        List<BindInfo> bound = server.route(SpeakerRoutes.class).devices();
        assertEquals("new1", bound.get(0).getDeviceId());
        assertEquals("Tichome Mini", bound.get(0).getModel());
        assertTrue(bound.get(0).getUpdatedAt() > start);
        Exchange request = server.requests(SpeakerDeviceRoutes.SETUP_HOST, "/setup/bind").get(0);
        assertTrue(request.text().contains("\"ssid\":\"HomeNet\""));
        assertEquals("HomeNet", server.route(SpeakerDeviceRoutes.class).speaker("new1")
                .homeInfo.getString("wifiSsid"));
    }

    @Test
    public void withoutASpeakerInSetUpModeNothingIsBound() throws Exception {
        DeviceBindingApi.bindDevice("HomeNet", "aa:bb", "secret", "token", "account1", "UTC");
        SpeakerRelayTest.await(() -> !server.requests(SpeakerDeviceRoutes.SETUP_HOST, "/setup/bind").isEmpty());
        // The bind request arriving does not mean nothing follows it, so the short pause lets any
        // late bind land before the empty list is checked.
        Thread.sleep(100);
        assertTrue(server.route(SpeakerRoutes.class).devices().isEmpty());
    }
}
