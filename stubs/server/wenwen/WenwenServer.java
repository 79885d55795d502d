package server.wenwen;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the wenwen app's servers (search, voice cloud, heartbeat, config, user, subscription,
 * smart card, weather city, place search and push servers), on 127.0.0.1. It answers the calls the
 * app makes in the shapes its clients parse and keeps what they post (posted(path): each body, or the
 * query of a post without one). The voice cloud recognizes no speech: it hears the text given to
 * setHeard, for any audio that is not empty. The subscriptions keep the items the app adds, changes
 * and removes; the city and place searches find what a caller seeds (cities, place).
 */
public class WenwenServer {
    private final HttpServer server;
    private final Map<String, List<String>> posted = new LinkedHashMap<String, List<String>>();
    private final Map<String, JSONObject> subscriptions = new HashMap<String, JSONObject>();
    private final Map<String, String> smartCards = new HashMap<String, String>();
    private final Map<String, String> answers = new HashMap<String, String>();
    private final List<String> cities = new ArrayList<String>();
    private final JSONArray places = new JSONArray();
    private final Map<String, JSONObject> pushUsers = new HashMap<String, JSONObject>();
    private volatile String homeCards = "[]";
    private volatile String heard = "";
    private int users;

    private WenwenServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static WenwenServer start() throws IOException {
        return new WenwenServer();
    }

    /**
     * "127.0.0.1:port", the form of the app's server settings.
     */
    public String address() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public void setHeard(String text) {
        heard = text;
    }

    /**
     * The answer (one card: {"header": ..., "body": [...]}, as JSON) that the search server and the
     * voice cloud give to this query from now on, instead of the plain one.
     */
    public synchronized void answer(String query, String cardJson) {
        answers.put(query, cardJson);
    }

    /**
     * The cards (a JSON array of answers, {"header": ..., "body": [...]} each) that the
     * subscription server gives the home screen from now on.
     */
    public void homeCards(String answersJson) {
        homeCards = answersJson;
    }

    /**
     * The cities the weather city search knows.
     */
    public synchronized void cities(String... names) {
        Collections.addAll(cities, names);
    }

    /**
     * A place the place search knows.
     */
    public synchronized void place(String name, String city, String address, double lat, double lng) {
        JSONObject place = new JSONObject();
        place.put("name", name);
        place.put("city", city);
        place.put("address", address);
        place.put("lat", lat);
        place.put("lng", lng);
        places.add(place);
    }

    /**
     * Sets a user's subscriptions ({"uid": ..., "tasks": [{"name", "cn_name", "active", "items"}]}).
     */
    public synchronized void subscriptions(String user, String subscriptionJson) {
        subscriptions.put(user, JSON.parseObject(subscriptionJson));
    }

    /**
     * A user's subscriptions as the server keeps them.
     */
    public synchronized JSONObject subscriptions(String user) {
        return JSON.parseObject(subscription(user).toJSONString());
    }

    /**
     * The push registration of a device (as the app sent it), or null.
     */
    public synchronized JSONObject pushUser(String deviceId) {
        return pushUsers.get(deviceId);
    }

    public synchronized List<String> posted(String path) {
        List<String> bodies = posted.get(path);
        return bodies == null ? Collections.<String>emptyList() : new ArrayList<String>(bodies);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        byte[] body = read(exchange.getRequestBody());
        if ("POST".equals(exchange.getRequestMethod())) {
            synchronized (this) {
                List<String> bodies = posted.get(path);
                if (bodies == null) {
                    bodies = new ArrayList<String>();
                    posted.put(path, bodies);
                }
                String raw = exchange.getRequestURI().getRawQuery();
                bodies.add(body.length > 0 ? new String(body, StandardCharsets.UTF_8) : raw == null ? "" : raw);
            }
        }
        String reply;
        try {
            reply = answer(path, query, body);
        } catch (RuntimeException e) {
            reply = null;
        }
        byte[] bytes = (reply == null ? "{\"status\":\"error\"}" : reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(reply == null ? 400 : 200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private String answer(String path, Map<String, String> query, byte[] body) {
        String text = new String(body, StandardCharsets.UTF_8);
        if (path.startsWith("/speech/")) {
            return voice(path.substring("/speech/".length()), body.length > 0);
        }
        if (path.startsWith("/search/")) {
            JSONObject request = JSON.parseObject(text);
            return answerJson(request.getString("query"), request.getString("task"), request.getString("msg_id"));
        }
        if (path.endsWith("/user/create") || path.endsWith("/user/update")) {
            JSONObject user = JSON.parseObject(text);
            synchronized (this) {
                if (user.getString("uid") == null || user.getString("uid").isEmpty()) {
                    user.put("uid", "user" + (++users));
                }
            }
            user.put("status", "success");
            return user.toJSONString();
        }
        if (path.endsWith("/profile/get")) {
            String user = body.length > 0 ? JSON.parseObject(text).getString("user_id") : query.get("user_id");
            return subscription(user).toJSONString();
        }
        if (path.endsWith("/profile/item/add")) {
            JSONObject add = JSON.parseObject(text);
            JSONObject items = add.getJSONObject("subscription_items");
            synchronized (this) {
                for (String name : items.keySet()) {
                    JSONArray kept = task(add.getString("user_id"), name).getJSONArray("items");
                    for (Object item : items.getJSONArray(name)) {
                        int at = indexOf(kept, ((JSONObject) item).getString("id"));
                        if (at < 0) {
                            kept.add(item);
                        } else {
                            kept.set(at, item);
                        }
                    }
                }
            }
            return success();
        }
        if (path.endsWith("/profile/item/delete")) {
            JSONObject delete = JSON.parseObject(text);
            synchronized (this) {
                JSONArray kept = task(delete.getString("user_id"), delete.getString("task")).getJSONArray("items");
                for (Object id : delete.getJSONArray("delete_ids")) {
                    int at = indexOf(kept, (String) id);
                    if (at >= 0) {
                        kept.remove(at);
                    }
                }
            }
            return success();
        }
        if (path.endsWith("/profile/update") || path.endsWith("/profile/item/update")) {
            JSONObject update = JSON.parseObject(text);
            JSONObject diff = update.getJSONObject("diff");
            synchronized (this) {
                for (Object task : subscription(update.getString("user_id")).getJSONArray("tasks")) {
                    String name = ((JSONObject) task).getString("name");
                    if (diff.containsKey(name)) {
                        ((JSONObject) task).put("active", diff.getBoolean(name));
                    }
                    for (Object item : ((JSONObject) task).getJSONArray("items")) {
                        String id = ((JSONObject) item).getString("id");
                        if (diff.containsKey(id)) {
                            ((JSONObject) item).put("active", diff.getBoolean(id));
                        }
                    }
                }
            }
            return success();
        }
        if (path.endsWith("/search/weather/location")) {
            String word = query.get("word") == null ? "" : query.get("word");
            JSONArray found = new JSONArray();
            synchronized (this) {
                for (String city : cities) {
                    if (!word.isEmpty() && city.regionMatches(true, 0, word, 0, word.length())) {
                        found.add(city);
                    }
                }
            }
            JSONObject reply = new JSONObject();
            reply.put("status", "success");
            reply.put("result", found);
            return reply.toJSONString();
        }
        if (path.endsWith("/extra/location/search")) {
            String name = query.get("name") == null ? "" : query.get("name");
            JSONArray found = new JSONArray();
            synchronized (this) {
                for (Object place : places) {
                    if (!name.isEmpty() && ((JSONObject) place).getString("name").contains(name)) {
                        found.add(place);
                    }
                }
            }
            JSONObject reply = new JSONObject();
            reply.put("status", "success");
            reply.put("locations", found);
            return reply.toJSONString();
        }
        if (path.endsWith("/user/put")) {
            JSONObject user = JSON.parseObject(text);
            synchronized (this) {
                pushUsers.put(user.getString("device_id"), user);
            }
            return success();
        }
        if (path.endsWith("/retrieval/home/v2")) {
            JSONArray content = new JSONArray();
            for (Object answer : JSON.parseArray(homeCards)) {
                JSONObject direct = new JSONObject();
                direct.put("direct", answer);
                content.add(direct);
            }
            JSONObject home = new JSONObject();
            home.put("status", "success");
            home.put("content", content);
            return home.toJSONString();
        }
        if (path.endsWith("/smartcard/location")) {
            synchronized (this) {
                String user = query.get("user_id");
                if (body.length > 0) {
                    smartCards.put(user, text);
                    return success();
                }
                String saved = smartCards.get(user);
                return saved != null ? saved : "{\"status\":\"success\",\"locations\":[],\"navi_type\":\"\"}";
            }
        }
        if (path.startsWith("/api/config/")) {
            return "{\"status\":\"success\",\"config\":{\"log_event_open\":true,\"send_sms_open\":false,"
                    + "\"update_apk_open\":false}}";
        }
        return success();
    }

    private static String success() {
        return "{\"status\":\"success\"}";
    }

    /**
     * The voice cloud: "onebox" answers what it heard, "asr" and "semantic" give it as text.
     */
    private String voice(String kind, boolean hasAudio) {
        String text = heard;
        JSONObject reply = new JSONObject();
        if (!hasAudio || text.isEmpty()) {
            reply.put("status", "no_speech");
            return reply.toJSONString();
        }
        reply.put("status", "success");
        reply.put("query", text);
        reply.put("result", "onebox".equals(kind) ? answerJson(text, "", "") : text);
        return reply.toJSONString();
    }

    /**
     * The answer to a query: the card given to answer(..), or else one card whose item repeats the
     * question.
     */
    String answerJson(String query, String task, String msgId) {
        String seeded;
        synchronized (this) {
            seeded = answers.get(query);
        }
        if (seeded != null) {
            JSONObject answer = JSON.parseObject(seeded);
            JSONObject header = answer.getJSONObject("header");
            if (!header.containsKey("query")) {
                header.put("query", query);
            }
            header.put("msg_id", msgId == null ? "" : msgId);
            return response(answer);
        }
        JSONObject header = new JSONObject();
        header.put("query", query == null ? "" : query);
        header.put("task", task == null || task.isEmpty() ? "public.chat" : task);
        header.put("msg_id", msgId == null ? "" : msgId);
        header.put("type", "text_one");
        header.put("schema", "listview");
        JSONObject item = new JSONObject();
        item.put("title", query);
        JSONArray content = new JSONArray();
        content.add("Answer to: " + query);
        item.put("content", content);
        JSONArray body = new JSONArray();
        body.add(item);
        JSONObject answer = new JSONObject();
        answer.put("header", header);
        answer.put("body", body);
        return response(answer);
    }

    private static String response(JSONObject answer) {
        JSONObject direct = new JSONObject();
        direct.put("direct", answer);
        JSONArray contents = new JSONArray();
        contents.add(direct);
        JSONObject response = new JSONObject();
        response.put("status", "success");
        response.put("content", contents);
        return response.toJSONString();
    }

    private synchronized JSONObject subscription(String user) {
        JSONObject subscription = subscriptions.get(user);
        if (subscription == null) {
            subscription = new JSONObject();
            subscription.put("uid", user);
            JSONArray tasks = new JSONArray();
            String[][] kinds = {{"public.weather", "天气"}, {"public.constellation", "星座"}, {"public.remind", "提醒"},
                    {"public.subalarm", "闹钟"}, {"public.worldcup", "世界杯"}, {"public.navigation", "导航"}};
            for (String[] kind : kinds) {
                JSONObject task = new JSONObject();
                task.put("name", kind[0]);
                task.put("cn_name", kind[1]);
                task.put("active", true);
                task.put("items", new JSONArray());
                tasks.add(task);
            }
            subscription.put("tasks", tasks);
            subscriptions.put(user, subscription);
        }
        return subscription;
    }

    /**
     * The user's task of this name, added (inactive, no items) when the user has none.
     */
    private synchronized JSONObject task(String user, String name) {
        JSONArray tasks = subscription(user).getJSONArray("tasks");
        for (Object task : tasks) {
            if (name.equals(((JSONObject) task).getString("name"))) {
                return (JSONObject) task;
            }
        }
        JSONObject task = new JSONObject();
        task.put("name", name);
        task.put("active", false);
        task.put("items", new JSONArray());
        tasks.add(task);
        return task;
    }

    private static int indexOf(JSONArray items, String id) {
        for (int i = 0; i < items.size(); i++) {
            if (id != null && id.equals(items.getJSONObject(i).getString("id"))) {
                return i;
            }
        }
        return -1;
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> query = new HashMap<String, String>();
        if (raw == null) {
            return query;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            try {
                query.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (IOException e) {
                // a pair that is no url encoding is left out
            }
        }
        return query;
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
