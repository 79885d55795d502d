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
 * Stand-in for the wenwen app's servers (search, voice cloud, heartbeat, config, user, subscription and
 * smart card servers), on 127.0.0.1. It answers the calls the app makes in the shapes its clients
 * parse and keeps what they post (posted(path): each body, or the query of a post without one). The
 * voice cloud recognizes no speech: it hears the text given to setHeard, for any audio that is not
 * empty.
 */
public class WenwenServer {
    private final HttpServer server;
    private final Map<String, List<String>> posted = new LinkedHashMap<String, List<String>>();
    private final Map<String, JSONObject> subscriptions = new HashMap<String, JSONObject>();
    private final Map<String, String> smartCards = new HashMap<String, String>();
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
        if (path.endsWith("/profile/update")) {
            JSONObject update = JSON.parseObject(text);
            JSONObject diff = update.getJSONObject("diff");
            synchronized (this) {
                JSONArray tasks = subscription(update.getString("user_id")).getJSONArray("tasks");
                for (int i = 0; i < tasks.size(); i++) {
                    JSONObject task = tasks.getJSONObject(i);
                    if (diff != null && diff.containsKey(task.getString("name"))) {
                        task.put("active", diff.getBoolean(task.getString("name")));
                    }
                }
            }
            return success();
        }
        if (path.endsWith("/retrieval/home/v2")) {
            return "{\"status\":\"success\",\"content\":[]}";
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
     * A plain answer to a query: one card whose item repeats the question.
     */
    static String answerJson(String query, String task, String msgId) {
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
