/*
 * Server stand-in routes (see server.StandInServer): the voice assistant's data on the assistant
 * API server — the hot queries (hotQueries, the first count of them), the account's voice queries
 * (the items synced with data type "voice_query"), notes, and the audio files a caller seeds
 * (media, by name), served at media/file?name=NAME, the address of a song the voice cloud
 * stand-in answers with; every upload is kept like every request and succeeds.
 */
package server.routes;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mms.BindResult;
import server.Exchange;
import server.Reply;
import server.Route;
import server.StandInServer;

public class VoiceRoutes implements Route {
    public final List<String> hotQueries = new ArrayList<>();
    private final List<Object> voiceQueries = new ArrayList<>();
    /** Audio files by name. */
    public final Map<String, byte[]> media = new HashMap<>();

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
        server.on(Hosts.API, "GET", "/media/file", r -> {
            byte[] audio;
            synchronized (this) {
                audio = media.get(r.param("name"));
            }
            return audio == null ? Reply.status(404, "No such file") : Reply.audio(audio);
        });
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
