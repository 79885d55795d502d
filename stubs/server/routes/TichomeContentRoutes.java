/*
 * Server stand-in routes (see server.StandInServer): the speaker pages' content on the assistant
 * API server. It answers the daily recommendations, the entertainment tabs and their pages and the
 * music (radio) recommendations from the catalogue and tabs a caller seeds (none seeded: empty
 * lists); and it keeps what the pages set: the morning call contents, liked recommendations, each
 * speaker's baby and the voice messages left on each speaker (seeded with leaveMessage(..)), and
 * which are played; the playlists kept on each speaker (six kinds, the catalogue's stories and
 * songs in them) and their favourites and deletions; and it forks sub tokens for speakers being
 * set up.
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
    /** Title, artist, kind ("music" or "story") of each catalogue entry, as seeded. */
    public final List<String[]> catalogue = new ArrayList<>();
    /** The entertainment tabs, as seeded: page id, title and the kind of entries its page lists. */
    public final List<Object[]> tabs = new ArrayList<>();

    public final Map<String, Integer> morningContent = new LinkedHashMap<>();
    /** Recommendations of the day beyond the catalogue ({title, artist, kind}). */
    public final List<String[]> moreDaily = new ArrayList<>();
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
        server.on(host, "GET", "/ticassistant/voice_message_status", this::messageStatus);
        server.on(host, "POST", "/ticassistant/voice_message/read", this::readMessage);
        server.on(host, "GET", "/local_play/lists", r -> Reply.json(playlists(r.param("deviceId"))));
        server.on(host, "POST", "/local_play/favourites/add", r -> favourite(r, true));
        server.on(host, "POST", "/local_play/favourites/remove", r -> favourite(r, false));
        server.on(host, "POST", "/local_play/resources/delete", this::deleteResources);
        server.on(host, "POST", "/account/fork_token", r -> {
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("errorCode", 0);
            reply.put("errorMsg", "");
            reply.put("subToken", "sub-" + r.param("userId") + "-" + (++messageIds));
            return Reply.json(reply);
        });
    }

    // ---- the playlists kept on the speakers ----

    /** The kinds of playlist, by playlistType: 1 uploads, 2 child songs ... 6 favourites. */
    static final String[] PLAYLISTS = {"My uploads", "Child songs", "Fairy tales",
            "Chinese classics", "Enlighten English", "Favourites"};
    private final Map<String, List<Map<String, Object>>> playlists = new LinkedHashMap<>();

    /** The speaker's playlists, made on first ask: each kind holds the catalogue's stories. */
    synchronized List<Map<String, Object>> lists(String deviceId) {
        List<Map<String, Object>> lists = playlists.get(deviceId);
        if (lists == null) {
            lists = new ArrayList<>();
            for (int type = 1; type <= PLAYLISTS.length; type++) {
                List<Map<String, Object>> resources = new ArrayList<>();
                if (type != 6) {
                    for (String[] entry : catalogue) {
                        if (entry[2].equals(type == 2 ? "music" : "story")) {
                            Map<String, Object> resource = new LinkedHashMap<>();
                            resource.put("resourceId", type + "-" + entry[0]);
                            resource.put("resourceName", entry[0]);
                            resource.put("resourceUrl", "http://media.speaker.example/" + type + "/"
                                    + Math.abs(entry[0].hashCode()) + ".mp3");
                            resource.put("duration", 120 + entry[0].length() * 7);
                            resource.put("downloadStatus", 1);
                            resource.put("isFavorite", false);
                            resources.add(resource);
                        }
                    }
                }
                Map<String, Object> playlist = new LinkedHashMap<>();
                playlist.put("playlistId", deviceId + "-" + type);
                playlist.put("playlistName", PLAYLISTS[type - 1]);
                playlist.put("playlistType", type);
                playlist.put("resources", resources);
                lists.add(playlist);
            }
            playlists.put(deviceId, lists);
        }
        return lists;
    }

    @SuppressWarnings("unchecked")
    private synchronized Map<String, Object> playlists(String deviceId) {
        List<Map<String, Object>> details = new ArrayList<>();
        for (Map<String, Object> playlist : lists(deviceId)) {
            List<Map<String, Object>> resources = (List<Map<String, Object>>) playlist.get("resources");
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("playlistId", playlist.get("playlistId"));
            info.put("playlistName", playlist.get("playlistName"));
            info.put("playlistType", playlist.get("playlistType"));
            info.put("resourceCount", resources.size());
            Map<String, Object> detail = new LinkedHashMap<>();
            detail.put("userPlaylist", info);
            detail.put("userResourceList", resources);
            details.add(detail);
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("userDetailList", details);
        return reply;
    }

    @SuppressWarnings("unchecked")
    private synchronized Map<String, Object> playlistById(String playlistId) {
        for (List<Map<String, Object>> lists : playlists.values()) {
            for (Map<String, Object> playlist : lists) {
                if (playlist.get("playlistId").equals(playlistId)) {
                    return playlist;
                }
            }
        }
        return null;
    }

    private static Reply done(boolean ok) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("errorCode", ok ? 0 : 1);
        reply.put("errorMsg", ok ? "" : "no such playlist");
        return ok ? Reply.json(reply) : Reply.status(404, "no such playlist");
    }

    /** Marks the resources of the playlist as favourites (or not) and keeps the favourites list. */
    @SuppressWarnings("unchecked")
    private synchronized Reply favourite(Exchange r, boolean add) {
        Map<String, Object> playlist = playlistById(r.param("playlistId"));
        if (playlist == null) {
            return done(false);
        }
        List<String> ids = r.json(List.class);
        String deviceId = r.param("deviceId");
        List<Map<String, Object>> favourites = (List<Map<String, Object>>)
                lists(deviceId).get(PLAYLISTS.length - 1).get("resources");
        for (Map<String, Object> resource : (List<Map<String, Object>>) playlist.get("resources")) {
            if (ids.contains(resource.get("resourceId"))) {
                resource.put("isFavorite", add);
                favourites.removeIf(f -> f.get("resourceId").equals(resource.get("resourceId")));
                if (add) {
                    favourites.add(resource);
                }
            }
        }
        return done(true);
    }

    @SuppressWarnings("unchecked")
    private synchronized Reply deleteResources(Exchange r) {
        Map<String, Object> playlist = playlistById(r.param("playlistId"));
        if (playlist == null) {
            return done(false);
        }
        List<String> ids = r.json(List.class);
        ((List<Map<String, Object>>) playlist.get("resources"))
                .removeIf(resource -> ids.contains(resource.get("resourceId")));
        return done(true);
    }

    // ---- voice messages ----

    /** state and status 1 while the speaker has a message nobody played. */
    private synchronized Reply messageStatus(Exchange r) {
        int unread = 0;
        for (Map<String, Object> message : list(r.param("deviceId"))) {
            if (((Number) message.get("readStatus")).intValue() == 1) {
                unread = 1;
            }
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("state", unread);
        reply.put("status", unread);
        return Reply.json(reply);
    }

    private synchronized Reply readMessage(Exchange r) {
        Map<String, Object> body = r.json(Map.class);
        for (Map<String, Object> message : list(String.valueOf(body.get("device_id")))) {
            if (message.get("id").equals(body.get("id"))) {
                message.put("readStatus", 2);
                return Reply.json(Hosts.success());
            }
        }
        BindResult result = new BindResult();
        result.status = "error";
        result.errorMsg = "no such message";
        return Reply.json(result);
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
        List<String[]> entries = new ArrayList<>(catalogue);
        entries.addAll(moreDaily);
        for (String[] entry : entries) {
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

    private synchronized Map<String, Object> pages() {
        List<Map<String, Object>> items = new ArrayList<>();
        for (Object[] tab : tabs) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", tab[0]);
            item.put("title", tab[1]);
            items.add(item);
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("items", items);
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("errorCode", 0);
        reply.put("result", result);
        return reply;
    }

    /** A tab's page lists the catalogue's entries of its kind; an unknown page none. */
    private synchronized Map<String, Object> page(int pageId) {
        Object kind = null;
        for (Object[] tab : tabs) {
            if (((Number) tab[0]).intValue() == pageId) {
                kind = tab[2];
            }
        }
        List<Map<String, Object>> cards = new ArrayList<>();
        for (String[] entry : catalogue) {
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

    private synchronized Map<String, Object> today() {
        List<Map<String, Object>> tracks = new ArrayList<>();
        for (String[] entry : catalogue) {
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
    private synchronized Map<String, Object> musicPage(int size, int page) {
        List<Map<String, Object>> items = new ArrayList<>();
        int from = Math.max(0, (page - 1) * size);
        for (int i = from; i < catalogue.size() && i < from + size; i++) {
            String[] entry = catalogue.get(i);
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("title", entry[0]);
            item.put("artist", entry[1]);
            item.put("coverUrl", "");
            item.put("query", query(entry));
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
