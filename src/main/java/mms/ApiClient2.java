package mms;

import com.torsazo.assistant.data.model.cardstream.PoiListData;
import com.torsazo.assistant.proto.AchievementProto.AchievementListResponse;
import com.torsazo.assistant.proto.CardStreamRecProto.UserUploadData;
import com.torsazo.assistant.proto.ContentRecProto.SearchRequest;
import com.torsazo.assistant.proto.ContentRecProto.SearchResp;

/** The content and community calls of the API server (see {@link ApiClient} for the transport). */
public class ApiClient2 {
    /** Uploads what the user followed or unfollowed. */
    public Observable<BindResult> send(UserUploadData data) {
        return ApiClient.post("cardstream/user_data", data, BindResult.class);
    }

    public Observable<AchievementListResponse> getAchievements(String userId, String client) {
        return ApiClient.get("achievement/list", AchievementListResponse.class,
                "userId", userId, "client", client);
    }

    public Observable<PoiListData> searchPoi(String query, String city) {
        return ApiClient.get("poi/search", PoiListData.class, "query", query, "city", city);
    }

    public Observable<SearchResp> searchContent(SearchRequest request) {
        return ApiClient.post("content/search", request, SearchResp.class);
    }

    /** The weather where the request's context says the user is. */
    public Observable<WeatherResponse> send(WeatherRequest request) {
        return ApiClient.post("weather", request, WeatherResponse.class);
    }
}
