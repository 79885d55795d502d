/*
 * Server stand-in routes (see server.StandInServer): the speaker pages' content on the assistant
 * API server. It keeps a small catalogue of tracks and stories, from which it answers the daily
 * recommendations, the entertainment tabs and their pages and the music recommendations; and it
 * keeps what the pages set: the morning call contents, liked recommendations, each speaker's baby
 * and the voice messages left on each speaker (seeded with leaveMessage(..)).
 */
package server.routes;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import mms.BindResult;
import server.Exchange;
import server.Reply;
import server.Route;
import server.StandInServer;

public class TichomeContentRoutes implements Route {
    /** Title, artist, kind ("music" or "story") of each catalogue entry. */
    static final String[][] CATALOGUE = {
            {"Morning Light", "Lan Yu", "music"},
            {"River Song", "Chen Mo", "music"},
            {"City Rain", "Lan Yu", "music"},
            {"Blue Kite", "Wei Xin", "music"},
            {"Slow Tide", "Chen Mo", "music"},
            {"Green Hills", "Wei Xin", "music"},
            {"The Little Fox", "Story Hour", "story"},
            {"The Moon Boat", "Story Hour", "story"},
            {"Three Brave Ducks", "Story Hour", "story"},
            {"The Sleepy Bear", "Story Hour", "story"},
    };
    /** The entertainment tabs: page id and title. */
    static final Object[][] TABS = {{1, "Music"}, {2, "Stories"}};

    public final Map<String, Integer> morningContent = new LinkedHashMap<>();
    public final Set<String> liked = new HashSet<>();
    public final Map<String, Map<String, Object>> babies = new LinkedHashMap<>();
    private final Map<String, List<Map<String, Object>>> voiceMessages = new LinkedHashMap<>();
    private int messageIds;

    public TichomeContentRoutes() {
        morningContent.put("weather", 1);
        morningContent.put("trafficcontrol", 0);
    }

    @Override
    public void register(StandInServer server) {
        String host = Hosts.API;
        server.on(host, "GET", "/recommend/daily", r -> Reply.json(daily()));
        server.on(host, "GET", "/recommend/pages", r -> Reply.json(pages()));
        server.on(host, "GET", "/recommend/page", r -> Reply.json(page(intParam(r, "page_id"))));
        server.on(host, "GET", "/music/recommend/today", r -> Reply.json(today()));
        server.on(host, "GET", "/music/recommend", r -> Reply.json(
                musicPage(intParam(r, "size"), intParam(r, "page"))));
        server.on(host, "GET", "/morning/content", r -> Reply.json(morning()));
        server.on(host, "POST", "/morning/content", this::setMorning);
        server.on(host, "POST", "/cardstream/action/add", r -> like(r, true));
        server.on(host, "POST", "/cardstream/action/remove", r -> like(r, false));
        server.on(host, "POST", "/device/baby_info", this::setBaby);
        server.on(host, "GET", "/ticassistant/voice_messages", this::messages);
        server.on(host, "POST", "/ticassistant/voice_message", this::addMessage);
    }

    private static int intParam(Exchange r, String name) {
        String value = r.param(name);
        return value == null ? 0 : Integer.parseInt(value);
    }

    static String query(String[] entry) {
        return "play " + entry[0] + " by " + entry[1];
    }

    private synchronized Map<String, Object> daily() {
        List<Map<String, Object>> items = new ArrayList<>();
        for (String[] entry : CATALOGUE) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("title", entry[0]);
            item.put("names", Arrays.asList(entry[1]));
            item.put("iconUrl", "");
            item.put("params", query(entry));
            item.put("liked", liked.contains(query(entry)));
            items.add(item);
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("errorCode", 0);
        reply.put("items", items);
        return reply;
    }

    private static Map<String, Object> pages() {
        List<Map<String, Object>> tabs = new ArrayList<>();
        for (Object[] tab : TABS) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", tab[0]);
            item.put("title", tab[1]);
            tabs.add(item);
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("items", tabs);
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("errorCode", 0);
        reply.put("result", result);
        return reply;
    }

    /** Page 2 holds the stories, any other page the music. */
    private static Map<String, Object> page(int pageId) {
        String kind = pageId == 2 ? "story" : "music";
        List<Map<String, Object>> cards = new ArrayList<>();
        for (String[] entry : CATALOGUE) {
            if (entry[2].equals(kind)) {
                Map<String, Object> card = new LinkedHashMap<>();
                card.put("title", entry[0]);
                card.put("subtitle", entry[1]);
                card.put("imageUrl", "");
                card.put("query", query(entry));
                cards.add(card);
            }
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("errorCode", 0);
        reply.put("result", cards);
        return reply;
    }

    private static Map<String, Object> today() {
        List<Map<String, Object>> tracks = new ArrayList<>();
        for (String[] entry : CATALOGUE) {
            if (entry[2].equals("music")) {
                Map<String, Object> track = new LinkedHashMap<>();
                track.put("title", entry[0]);
                track.put("artists", Arrays.asList(entry[1]));
                track.put("coverUrl", "");
                track.put("query", query(entry));
                tracks.add(track);
            }
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("errorCode", 0);
        reply.put("tracks", tracks);
        return reply;
    }

    /** Page 1 is the first size entries of the catalogue, page 2 the next, and so on. */
    private static Map<String, Object> musicPage(int size, int page) {
        List<Map<String, Object>> items = new ArrayList<>();
        int from = Math.max(0, (page - 1) * size);
        for (int i = from; i < CATALOGUE.length && i < from + size; i++) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("title", CATALOGUE[i][0]);
            item.put("artist", CATALOGUE[i][1]);
            item.put("coverUrl", "");
            item.put("query", query(CATALOGUE[i]));
            items.add(item);
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("items", items);
        return reply;
    }

    private synchronized Map<String, Object> morning() {
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map.Entry<String, Integer> entry : morningContent.entrySet()) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("type", entry.getKey());
            item.put("value", entry.getValue());
            items.add(item);
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("item", items);
        return reply;
    }

    private synchronized Reply setMorning(Exchange r) {
        Map<String, Object> request = r.json(Map.class);
        Object items = request.get("items");
        if (items instanceof List) {
            for (Object item : (List<?>) items) {
                Map<?, ?> change = (Map<?, ?>) item;
                morningContent.put(String.valueOf(change.get("type")),
                        ((Number) change.get("value")).intValue());
            }
        }
        return Reply.json(morning());
    }

    private synchronized Reply like(Exchange r, boolean add) {
        Map<String, Object> request = r.json(Map.class);
        Object contents = request.get("content");
        if (contents instanceof List) {
            for (Object content : (List<?>) contents) {
                String data = String.valueOf(((Map<?, ?>) content).get("data"));
                if (add) {
                    liked.add(data);
                } else {
                    liked.remove(data);
                }
            }
        }
        return Reply.json(Hosts.success());
    }

    private synchronized Reply setBaby(Exchange r) {
        Map<String, Object> request = r.json(Map.class);
        String deviceId = String.valueOf(request.get("deviceId"));
        Object baby = request.get("babyInfo");
        if (!(baby instanceof Map) || ((Map<?, ?>) baby).get("name") == null) {
            BindResult result = new BindResult();
            result.status = "error";
            result.errorMsg = "no baby name";
            return Reply.json(result);
        }
        @SuppressWarnings("unchecked")
        Map<String, Object> info = (Map<String, Object>) baby;
        babies.put(deviceId, info);
        return Reply.json(Hosts.success());
    }

    /** Leaves a voice message of seconds length on the speaker, as someone at home would. */
    public synchronized Map<String, Object> leaveMessage(String deviceId, int seconds, long timestamp) {
        Map<String, Object> message = new LinkedHashMap<>();
        message.put("id", "m" + (++messageIds));
        message.put("deviceId", deviceId);
        message.put("type", 1);
        message.put("url", "http://media.speaker.example/message" + messageIds + ".amr");
        message.put("duration", seconds);
        message.put("readStatus", 1);
        message.put("sendStatus", 2);
        message.put("timestamp", timestamp);
        list(deviceId).add(message);
        return message;
    }

    private List<Map<String, Object>> list(String deviceId) {
        List<Map<String, Object>> list = voiceMessages.get(deviceId);
        if (list == null) {
            list = new ArrayList<>();
            voiceMessages.put(deviceId, list);
        }
        return list;
    }

    /** The 20 latest messages before "before" (all when it is 0), oldest first. */
    private synchronized Reply messages(Exchange r) {
        String beforeParam = r.param("before");
        long before = beforeParam == null ? 0L : Long.parseLong(beforeParam);
        List<Map<String, Object>> page = new ArrayList<>();
        for (Map<String, Object> message : list(r.param("device_id"))) {
            if (before == 0L || ((Number) message.get("timestamp")).longValue() < before) {
                page.add(message);
            }
        }
        page.sort((a, b) -> Long.compare(((Number) a.get("timestamp")).longValue(),
                ((Number) b.get("timestamp")).longValue()));
        if (page.size() > 20) {
            page = new ArrayList<>(page.subList(page.size() - 20, page.size()));
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("messages", page);
        return Reply.json(reply);
    }

    private synchronized Reply addMessage(Exchange r) {
        Map<String, Object> message = r.json(Map.class);
        message.put("id", "m" + (++messageIds));
        message.put("sendStatus", 2);
        list(String.valueOf(message.get("deviceId"))).add(message);
        return Reply.json(message);
    }
}
