/*
 * Server stand-in routes (see server.StandInServer) of the app's shell: the voice help topics
 * (help, seeded by a test), the phone's device-info reports, places near a point (ContentRoutes'
 * places, nearest first), the feedback topics (feedbackTopics) and sent feedback, and the log
 * server, which answers each upload with its status, lines per upload and interval (logNumber,
 * logInterval) and keeps the uploaded lines (logLines).
 */
package server.routes;

import com.google.gson.JsonArray;
import com.torsazo.assistant.data.model.cardstream.PoiListData;
import com.torsazo.be.ticassistant.DeviceInfoProto.DeviceInfoResponse;
import com.torsazo.feedback.bean.FeedBackBean;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import server.Exchange;
import server.Reply;
import server.Route;
import server.StandInServer;

public class ShellRoutes implements Route {
    static final String LOGS = "logs.example";

    public JsonArray help = new JsonArray();
    public final List<FeedBackBean.Category> feedbackTopics = new ArrayList<>();
    public int logNumber = 50;
    public long logInterval = 30000;
    public final List<String> logLines = new ArrayList<>();
    private StandInServer server;

    @Override
    public void register(StandInServer server) {
        this.server = server;
        server.on(Hosts.API, "GET", "/help/list", r -> Reply.json(help));
        server.on(Hosts.API, "POST", "/device_info/upload",
                r -> Reply.proto(DeviceInfoResponse.newBuilder().setOk(true).build()));
        server.on(Hosts.API, "GET", "/poi/nearby", this::nearby);
        server.on(Hosts.API, "GET", "/feedback/categories", r -> {
            FeedBackBean bean = new FeedBackBean();
            synchronized (this) {
                bean.categories = new ArrayList<>(feedbackTopics);
            }
            return Reply.json(bean);
        });
        server.on(Hosts.API, "POST", "/feedback/submit", r -> Reply.json(Hosts.success()));
        server.on(LOGS, "POST", "/heartbeat", this::heartbeat);
    }

    private Reply nearby(Exchange r) {
        double lat = Double.parseDouble(r.param("lat"));
        double lng = Double.parseDouble(r.param("lng"));
        PoiListData data = new PoiListData();
        ContentRoutes content = server.route(ContentRoutes.class);
        synchronized (content) {
            data.locations = new ArrayList<>(content.places);
        }
        data.locations.sort(Comparator.comparingDouble(place -> {
            double dLat = Double.parseDouble(place.lat) - lat;
            double dLng = Double.parseDouble(place.lng) - lng;
            return dLat * dLat + dLng * dLng;
        }));
        return Reply.json(data);
    }

    private synchronized Reply heartbeat(Exchange r) {
        for (String line : r.text().split("\n")) {
            if (!line.isEmpty()) {
                logLines.add(line);
            }
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("status", "success");
        reply.put("number", logNumber);
        reply.put("interval", logInterval);
        return Reply.json(reply);
    }
}
