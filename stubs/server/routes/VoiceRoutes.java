/*
 * Server stand-in routes (see server.StandInServer): the voice assistant's data on the assistant
 * API server — the hot queries (hotQueries, the first count of them), the account's voice queries
 * (the items synced with data type "voice_query"), and notes; every upload is kept like every
 * request and succeeds.
 */
package server.routes;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import mms.BindResult;
import server.Exchange;
import server.Reply;
import server.Route;
import server.StandInServer;

public class VoiceRoutes implements Route {
    public final List<String> hotQueries = new ArrayList<>();
    private final List<Object> voiceQueries = new ArrayList<>();

    @Override
    public void register(StandInServer server) {
        server.on(Hosts.API, "GET", "/help/hot_queries", r -> Reply.json(hotQueries.subList(0,
                Math.min(Integer.parseInt(r.param("count")), hotQueries.size()))));
        server.on(Hosts.API, "GET", "/voice/queries", r -> {
            BindResult result = Hosts.success();
            synchronized (this) {
                result.data = new ArrayList<>(voiceQueries);
            }
            return Reply.json(result);
        });
        server.on(Hosts.API, "POST", "/sync", this::sync);
        server.on(Hosts.API, "POST", "/notes/sync", r -> Reply.json(Hosts.success()));
    }

    private synchronized Reply sync(Exchange r) {
        JsonObject request = r.json(JsonObject.class);
        for (JsonElement item : request.getAsJsonArray("items")) {
            if ("voice_query".equals(item.getAsJsonObject().get("dataType").getAsString())) {
                voiceQueries.add(item.getAsJsonObject().get("content"));
            }
        }
        return Reply.json(Hosts.success());
    }
}
