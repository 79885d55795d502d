/*
 * Server stand-in routes (see server.StandInServer): teaching the assistant on the assistant API
 * server — the FAQs users taught (faqs; the caller's wwid says whose likes and collections count
 * as "by me"), lists of them ten a page (all, hot by likes, collected, taught, liked), likes and
 * collections, creating, changing and deleting FAQs, the check of a new question (one another
 * FAQ already asks is refused), the user's unread message count (unread) and the square page's
 * banners.
 */
package server.routes;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.torsazo.assistant.proto.TrainingProto.Faq;
import com.torsazo.assistant.proto.TrainingProto.FaqPage;
import com.torsazo.assistant.proto.TrainingProto.Request;
import com.torsazo.assistant.proto.TrainingProto.Response;
import com.torsazo.assistant.proto.TrainingProto.Stat;
import com.torsazo.assistant.proto.TrainingProto.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import server.Exchange;
import server.Reply;
import server.Route;
import server.StandInServer;

public class TrainingRoutes implements Route {
    static final int PAGE = 10;

    /** The FAQs, newest last; their like and collect counts are worked out from likes/collects. */
    public final List<Faq> faqs = new ArrayList<>();
    /** Per FAQ id, the wwids that liked it. */
    public final Map<Integer, Set<String>> likes = new HashMap<>();
    public final Map<Integer, Set<String>> collects = new HashMap<>();
    public int unread;
    /** The training messages; fetching them reads them all. */
    public final List<String> messages = new ArrayList<>();
    /** Banners as pairs of picture and link addresses. */
    public final List<String[]> banners = new ArrayList<>();

    @Override
    public void register(StandInServer server) {
        server.on(Hosts.API, "GET", "/training/faqs", this::list);
        server.on(Hosts.API, "POST", "/training/faq/like", r -> mark(r, likes, true));
        server.on(Hosts.API, "POST", "/training/faq/unlike", r -> mark(r, likes, false));
        server.on(Hosts.API, "POST", "/training/faq/collect", r -> mark(r, collects, true));
        server.on(Hosts.API, "POST", "/training/faq/uncollect", r -> mark(r, collects, false));
        server.on(Hosts.API, "POST", "/training/faq/delete", this::delete);
        server.on(Hosts.API, "POST", "/training/faq", this::create);
        server.on(Hosts.API, "POST", "/training/faq/update", this::update);
        server.on(Hosts.API, "POST", "/training/check", this::check);
        server.on(Hosts.API, "GET", "/training/user", r -> user(r.param("wwid")));
        server.on(Hosts.API, "GET", "/training/banners", r -> Reply.json(bannerJson()));
        server.on(Hosts.API, "GET", "/training/messages", r -> messages());
    }

    private synchronized Reply list(Exchange r) {
        String wwid = r.param("wwid");
        String list = r.param("list");
        List<Faq> found = new ArrayList<>();
        for (Faq faq : faqs) {
            Faq shown = shown(faq, wwid);
            if ("collected".equals(list) ? shown.getCollectedByMe()
                    : "liked".equals(list) ? shown.getLikedByMe()
                    : !"taught".equals(list) || shown.getUser().getWwid().equals(wwid)) {
                found.add(shown);
            }
        }
        if ("hot".equals(list)) {
            found.sort((a, b) -> b.getLikedNum() - a.getLikedNum());
        }
        int page = Math.max(1, Integer.parseInt(r.param("page")));
        int from = Math.min((page - 1) * PAGE, found.size());
        return Reply.proto(Response.newBuilder().setOk(true).setFaqs(FaqPage.newBuilder()
                .setTotal(found.size())
                .addAllData(found.subList(from, Math.min(from + PAGE, found.size())))).build());
    }

    private Faq shown(Faq faq, String wwid) {
        Set<String> liked = set(likes, faq.getId());
        Set<String> collected = set(collects, faq.getId());
        return faq.toBuilder().setLikedNum(liked.size()).setLikedByMe(liked.contains(wwid))
                .setCollectedNum(collected.size()).setCollectedByMe(collected.contains(wwid))
                .build();
    }

    private static Set<String> set(Map<Integer, Set<String>> map, int id) {
        return map.computeIfAbsent(id, key -> new HashSet<>());
    }

    private synchronized Reply mark(Exchange r, Map<Integer, Set<String>> marks, boolean on) {
        int id = Integer.parseInt(r.param("id"));
        if (index(id) < 0) {
            return Reply.proto(Response.newBuilder().setMessage("no faq " + id).build());
        }
        if (on) {
            set(marks, id).add(r.param("wwid"));
        } else {
            set(marks, id).remove(r.param("wwid"));
        }
        return Reply.proto(Response.newBuilder().setOk(true).build());
    }

    private int index(int id) {
        for (int i = 0; i < faqs.size(); i++) {
            if (faqs.get(i).getId() == id) {
                return i;
            }
        }
        return -1;
    }

    private synchronized Reply delete(Exchange r) {
        int i = index(Integer.parseInt(r.param("id")));
        if (i >= 0) {
            faqs.remove(i);
        }
        return Reply.proto(Response.newBuilder().setOk(i >= 0).build());
    }

    private synchronized Reply create(Exchange r) throws Exception {
        Faq faq = r.proto(Request.class).getFaq();
        int id = 1;
        for (Faq other : faqs) {
            id = Math.max(id, other.getId() + 1);
        }
        faqs.add(faq.toBuilder().setId(id).setUpdatedAt(faq.getCreatedAt()).build());
        return Reply.proto(Response.newBuilder().setOk(true).build());
    }

    private synchronized Reply update(Exchange r) throws Exception {
        int i = index(Integer.parseInt(r.param("id")));
        if (i < 0) {
            return Reply.proto(Response.newBuilder().setMessage("no faq").build());
        }
        Faq faq = r.proto(Request.class).getFaq();
        faqs.set(i, faqs.get(i).toBuilder().clearQuestion().addAllQuestion(faq.getQuestionList())
                .clearAnswer().addAllAnswer(faq.getAnswerList())
                .setUpdatedAt(faq.getCreatedAt()).build());
        return Reply.proto(Response.newBuilder().setOk(true).build());
    }

    private synchronized Reply check(Exchange r) throws Exception {
        for (String question : r.proto(Request.class).getFaq().getQuestionList()) {
            for (Faq faq : faqs) {
                if (faq.getQuestionList().contains(question)) {
                    return Reply.proto(Response.newBuilder().setMessage("already taught").build());
                }
            }
        }
        return Reply.proto(Response.newBuilder().setOk(true).build());
    }

    private synchronized Reply user(String wwid) {
        int taught = 0;
        for (Faq faq : faqs) {
            if (faq.getUser().getWwid().equals(wwid)) {
                taught++;
            }
        }
        return Reply.proto(Response.newBuilder().setOk(true).setUser(User.newBuilder()
                .setWwid(wwid).setStat(Stat.newBuilder().setUnreadMessagesNum(unread)
                        .setFaqsNum(taught))).build());
    }

    private synchronized JsonObject bannerJson() {
        JsonArray array = new JsonArray();
        for (String[] banner : banners) {
            JsonObject item = new JsonObject();
            item.addProperty("image_url", banner[0]);
            item.addProperty("drilldown_url", banner[1]);
            array.add(item);
        }
        JsonObject json = new JsonObject();
        json.add("banners", array);
        return json;
    }

    private synchronized Reply messages() {
        unread = 0;
        mms.BindResult result = Hosts.success();
        result.data = new ArrayList<>(messages);
        return Reply.json(result);
    }
}
