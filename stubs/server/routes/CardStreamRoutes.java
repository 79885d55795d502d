/*
 * Server stand-in routes (see server.StandInServer): the card stream's calls on the assistant API
 * server — the user's cards (seeded by the test as the JSON the server sends), favourites (kept
 * per user token and category), the shop's products, the daily check-in, the watch faces and the
 *  weather, a restaurant's page; and the addresses the account server keeps.
 */
package server.routes;

import com.torsazo.assistant.proto.CardStreamRecProto.UserAction;
import com.torsazo.assistant.proto.CardStreamRecProto.UserUploadData;
import com.torsazo.assistant.proto.Collect.CollectItem;
import com.torsazo.assistant.proto.Collect.CollectResponse;
import com.torsazo.assistant.proto.ContentRecProto.KeywordAccounts;
import com.torsazo.assistant.proto.ContentRecProto.KeywordMetaList;
import com.torsazo.assistant.proto.ContentRecProto.KeywordOrder;
import com.torsazo.assistant.proto.ContentRecProto.SortRenameBar;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import server.Exchange;
import server.Reply;
import server.Route;
import server.StandInServer;

public class CardStreamRoutes implements Route {
    /** The account server, which keeps the user's home and work addresses. */
    public static final String ACCOUNT = "account.example";
    /** The card stream's answer, as JSON text. */
    public String cards = "{\"groups\":[]}";
    /** Favourites by token, each kept as the JSON fields the app reads. */
    public final Map<String, List<Map<String, Object>>> favorites = new LinkedHashMap<>();
    public final List<Map<String, String>> products = new ArrayList<>();
    public final List<Map<String, String>> watchFaces = new ArrayList<>();
    /** The weather's answer (the fields of a WeatherResponse). */
    public Map<String, Object> weather = new LinkedHashMap<>();
    /**
     * The topics; whom the user follows follows what they uploaded (cardstream/user_data, kept by
     * the content routes), their order and names what they sent here.
     */
    public final List<KeywordAccounts> topics = new ArrayList<>();
    private StandInServer server;
    /** A restaurant's page (the fields of a RestaurantDetailBean). */
    public Map<String, Object> restaurant = new LinkedHashMap<>();
    /** User ids checked in today. */
    public final List<String> signedIn = new ArrayList<>();

    @Override
    public void register(StandInServer server) {
        this.server = server;
        server.on(Hosts.API, "GET", "/content/topics", r -> Reply.proto(topics()));
        server.on(Hosts.API, "POST", "/content/topics/order", this::order);
        server.on(Hosts.API, "POST", "/content/topics/rename", this::rename);
        server.on(Hosts.API, "GET", "/cardstream/cards", r -> Reply.text(cards));
        server.on(Hosts.API, "GET", "/collect/list", this::favorites);
        server.on(Hosts.API, "GET", "/collect/check", this::check);
        server.on(Hosts.API, "POST", "/collect/add", this::add);
        server.on(Hosts.API, "POST", "/collect/delete", this::delete);
        server.on(Hosts.API, "GET", "/shop/products", r -> Reply.json(productList()));
        server.on(Hosts.API, "GET", "/watchface/list", r -> Reply.json(watchFaces));
        server.on(Hosts.API, "POST", "/task/sign_in", this::signIn);
        server.on(Hosts.API, "POST", "/weather", r -> Reply.json(weather));
        server.on(Hosts.API, "GET", "/restaurant/detail", r -> Reply.json(restaurant));
        server.on(ACCOUNT, "POST", "/info/custom_address", r -> Reply.json(Hosts.success()));
    }

    /** The topics, the followed ones first, as the uploads so far leave them. */
    private synchronized KeywordMetaList topics() throws Exception {
        List<KeywordAccounts> result = new ArrayList<>();
        for (KeywordAccounts topic : topics) {
            KeywordAccounts.Builder t = topic.toBuilder();
            for (server.Exchange upload : server.requests(Hosts.API, "/cardstream/user_data")) {
                for (UserAction action : upload.proto(UserUploadData.class).getActionListList()) {
                    if (action.getKeyWord().equals(topic.getKeyword())) {
                        t.setAttention("attention".equals(action.getAction()));
                    }
                }
            }
            result.add(t.build());
        }
        result.sort((a, b) -> Boolean.compare(b.getAttention(), a.getAttention()));
        return KeywordMetaList.newBuilder().addAllKeywordContents(result).build();
    }

    private synchronized Reply order(Exchange r) throws Exception {
        List<KeywordAccounts> ordered = new ArrayList<>();
        for (KeywordOrder order : r.proto(SortRenameBar.class).getOrdersList()) {
            for (KeywordAccounts topic : topics) {
                if (topic.getKid().equals(order.getKeyId())) {
                    ordered.add(topic);
                }
            }
        }
        topics.removeAll(ordered);
        topics.addAll(0, ordered);
        return Reply.json(Hosts.success());
    }

    private synchronized Reply rename(Exchange r) throws Exception {
        for (KeywordOrder order : r.proto(SortRenameBar.class).getOrdersList()) {
            for (int i = 0; i < topics.size(); i++) {
                if (topics.get(i).getKid().equals(order.getKeyId())) {
                    topics.set(i, topics.get(i).toBuilder().setKeyword(order.getKeyWord()).build());
                }
            }
        }
        return Reply.json(Hosts.success());
    }

    private synchronized Map<String, Object> productList() {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("products", new ArrayList<>(products));
        return reply;
    }

    private synchronized List<Map<String, Object>> of(String token) {
        return favorites.computeIfAbsent(token == null ? "" : token, t -> new ArrayList<>());
    }

    private synchronized Reply favorites(Exchange r) {
        String categories = r.param("categories");
        List<Map<String, Object>> reply = new ArrayList<>();
        for (Map<String, Object> item : of(r.param("token"))) {
            if (categories == null || categories.contains(String.valueOf(item.get("category")))) {
                reply.add(item);
            }
        }
        return Reply.json(reply);
    }

    private synchronized Map<String, Object> find(String token, String category, String id) {
        for (Map<String, Object> item : of(token)) {
            if (String.valueOf(item.get("category")).equals(category)
                    && (String.valueOf(item.get("id")).equals(id) || String.valueOf(item.get("article_id")).equals(id))) {
                return item;
            }
        }
        return null;
    }

    private Reply answer(boolean done) {
        return Reply.proto(CollectResponse.newBuilder().setErrCode(done ? 1 : 0).build());
    }

    private synchronized Reply check(Exchange r) {
        return answer(find(r.param("token"), r.param("category"), r.param("id")) != null);
    }

    private synchronized Reply add(Exchange r) throws Exception {
        CollectItem item = r.proto(CollectItem.class);
        if (find(r.param("token"), r.param("category"), item.getId()) != null) {
            return answer(false);
        }
        Map<String, Object> kept = new LinkedHashMap<>();
        kept.put("id", item.getId());
        kept.put("article_id", item.getArticleId());
        kept.put("title", item.getTitle());
        kept.put("link_url", item.getLinkUrl());
        kept.put("source", item.getSource());
        kept.put("image", item.getImage());
        kept.put("category", r.param("category"));
        kept.put("type", item.getType());
        kept.put("add_time", item.getAddTime());
        of(r.param("token")).add(kept);
        return answer(true);
    }

    private synchronized Reply delete(Exchange r) {
        Map<String, Object> item = find(r.param("token"), r.param("category"), r.param("id"));
        return answer(item != null && of(r.param("token")).remove(item));
    }

    private synchronized Reply signIn(Exchange r) {
        String user = r.param("user_id");
        if (user == null || signedIn.contains(user)) {
            mms.BindResult failed = new mms.BindResult();
            failed.status = "fail";
            failed.errorMsg = "already signed in";
            return Reply.json(failed);
        }
        signedIn.add(user);
        return Reply.json(Hosts.success());
    }
}
