/*
 * Server stand-in routes (see server.StandInServer): content on the assistant API server — news
 * (news, recommended ten a page, searched by title), WeChat accounts (accounts, searched by name),
 * places (places, searched by name within a city) and achievements; what the user did with
 * content and whom they followed is kept like every request.
 */
package server.routes;

import com.torsazo.assistant.data.model.cardstream.PoiListData;
import com.torsazo.assistant.proto.AchievementProto.AchievementListResponse;
import com.torsazo.assistant.proto.ContentRecProto.ContentRecRequest;
import com.torsazo.assistant.proto.ContentRecProto.ContentResp;
import com.torsazo.assistant.proto.ContentRecProto.SearchRequest;
import com.torsazo.assistant.proto.ContentRecProto.SearchResp;
import com.torsazo.assistant.proto.ContentRecProto.TencentNewsContent;
import com.torsazo.assistant.proto.ContentRecProto.WeChatAccountInfo;

import java.util.ArrayList;
import java.util.List;

import server.Exchange;
import server.Reply;
import server.Route;
import server.StandInServer;

public class ContentRoutes implements Route {
    static final int PAGE = 10;

    public final List<TencentNewsContent> news = new ArrayList<>();
    public final List<WeChatAccountInfo> accounts = new ArrayList<>();
    public final List<PoiListData.Location> places = new ArrayList<>();
    public AchievementListResponse achievements = AchievementListResponse.getDefaultInstance();

    @Override
    public void register(StandInServer server) {
        server.on(Hosts.API, "POST", "/content/recommend", this::recommend);
        server.on(Hosts.API, "POST", "/content/search", this::search);
        server.on(Hosts.API, "GET", "/poi/search", this::searchPoi);
        server.on(Hosts.API, "GET", "/achievement/list", r -> Reply.proto(achievements));
        server.on(Hosts.API, "POST", "/actions", r -> Reply.json(Hosts.success()));
        server.on(Hosts.API, "POST", "/cardstream/user_data", r -> Reply.json(Hosts.success()));
    }

    private synchronized Reply recommend(Exchange r) throws Exception {
        int page = r.proto(ContentRecRequest.class).getPageIndex();
        int from = Math.min(page * PAGE, news.size());
        return Reply.proto(ContentResp.newBuilder()
                .addAllNewsContent(news.subList(from, Math.min(from + PAGE, news.size()))).build());
    }

    private synchronized Reply search(Exchange r) throws Exception {
        String keyword = r.proto(SearchRequest.class).getKeyword();
        SearchResp.Builder resp = SearchResp.newBuilder();
        for (TencentNewsContent item : news) {
            if (item.getTitle().contains(keyword)) {
                resp.addNewsContent(item);
            }
        }
        for (WeChatAccountInfo account : accounts) {
            if (account.getAccountName().contains(keyword)) {
                resp.addAccountInfo(account);
            }
        }
        return Reply.proto(resp.build());
    }

    private synchronized Reply searchPoi(Exchange r) {
        PoiListData data = new PoiListData();
        data.locations = new ArrayList<>();
        for (PoiListData.Location place : places) {
            if (place.name.contains(r.param("query"))
                    && (r.param("city") == null || r.param("city").equals(place.city))) {
                data.locations.add(place);
            }
        }
        return Reply.json(data);
    }
}
