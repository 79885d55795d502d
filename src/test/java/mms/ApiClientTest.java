/*
 * Tests ApiClient and ApiClient2 against a local server that is started before each test and
 * closed after it. The tests cover rewriting URLs to that server, protobuf and JSON replies, a
 * posted request changing later answers, and HTTP errors reaching onError. Route objects such as
 * SpeakerRoutes and ContentRoutes hold the state the server answers from, so each test seeds them
 * before it makes calls.
 */
package mms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.torsazo.assistant.data.model.cardstream.PoiListData;
import com.torsazo.be.ticassistant.TicAssistantProto.BindInfo;
import com.torsazo.be.ticassistant.TicAssistantProto.TicAssistantRequest;
import com.torsazo.be.ticassistant.TicAssistantProto.TicAssistantResponse;
import com.torsazo.be.ticassistant.TicAssistantProto.UnbindInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import server.Exchange;
import server.StandInServer;
import server.routes.ContentRoutes;
import server.routes.SpeakerRoutes;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {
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
    public void serverSettingSendsTheCallsToTheStandIn() {
        // Only calls to the configured host are sent to the local server, whose address replaces
        // the scheme and host while the path and query are kept. Calls to other hosts pass through
        // unchanged.
        assertEquals(server.address("api.assistant.example") + "/oauth/list?token=t",
                ApiClient.serverUrl("https://api.assistant.example/oauth/list?token=t"));
        assertEquals("https://elsewhere.example/a", ApiClient.serverUrl("https://elsewhere.example/a"));
    }

    @Test
    public void protobufRepliesParseUnderBothNameSets() {
        server.route(SpeakerRoutes.class).bind(BindInfo.newBuilder().setDeviceId("d1")
                .setDeviceName("Kitchen").setUpdatedAt(5).build());

        // getService and getInstance().getDeviceList should both reach the same bind-info reply.
        // The device name is read from one reply and updatedAt from the other.
        TicAssistantResponse shortNames = ApiClient.getService().getBindInfo("t", false)
                .subscribeOn(ApiClient.getSchedulers().io()).map(response -> response).toBlocking().first();
        TicAssistantResponse realNames = ApiClient.getInstance().getDeviceList("t", false)
                .subscribeOn(ApiClient.getSchedulers().io()).map(response -> response)
                .toBlocking().first();

        assertEquals("Kitchen", shortNames.getBindInfoResponse().getBindInfo(0).getDeviceName());
        assertEquals(5, realNames.getBindInfoResponse().getBindInfo(0).getUpdatedAt());
    }

    @Test
    public void postedRequestIsKeptAndChangesWhatTheServerAnswers() throws Exception {
        SpeakerRoutes speakers = server.route(SpeakerRoutes.class);
        speakers.bind(BindInfo.newBuilder().setDeviceId("d1").build());
        TicAssistantRequest unbind = TicAssistantRequest.newBuilder()
                .setUnbindInfo(UnbindInfo.newBuilder().setDeviceId("d1")).build();

        // The unbind post should succeed and be recorded with its protobuf body. It should also
        // remove d1, so a later bind-info query lists no devices.
        assertTrue(ApiClient.getApi().sendRequest(unbind).toBlocking().first().getOk());

        List<Exchange> posts = server.requests("api.assistant.example", "/ticassistant/request");
        assertEquals("d1", posts.get(0).proto(TicAssistantRequest.class).getUnbindInfo().getDeviceId());
        assertEquals(0, ApiClient.getApi().getBindInfo("t", false).toBlocking().first()
                .getBindInfoResponse().getBindInfoCount());
    }

    @Test
    public void jsonRepliesUseTheModelsFieldNames() {
        PoiListData.Location place = new PoiListData.Location();
        place.name = "West Lake";
        place.city = "Hangzhou";
        place.lat = "30.2";
        server.route(ContentRoutes.class).places.add(place);

        // Searches with part of the place name and with its city. The JSON reply must fill the
        // model's fields by name, so lat stays the string 30.2.
        PoiListData found = new ApiClient2().searchPoi("Lake", "Hangzhou").toBlocking().first();

        assertEquals("30.2", found.locations.get(0).lat);
    }

    @Test
    public void anErrorStatusReachesOnError() {
        AtomicReference<Throwable> error = new AtomicReference<>();

        // No route matches this path, so the server answers 404, and the error callback receives
        // an IOException whose message begins with the status. The assertions run right after
        // subscribe, so the call is expected to complete synchronously.
        ApiClient.get("no/such/call", BindResult.class).subscribe(result -> {
        }, error::set);

        assertTrue(error.get() instanceof IOException);
        assertTrue(error.get().getMessage().startsWith("HTTP 404"));
    }
}
