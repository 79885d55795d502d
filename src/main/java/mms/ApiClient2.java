/*
 * Wraps individual API endpoints as typed Observables, each a single ApiClient.get or post with a
 * path relative to the API address. Protobuf requests go out as protobuf bytes, and each reply is
 * parsed into the class named in the call. Nothing is sent until a caller subscribes.
 */
package mms;

import com.torsazo.assistant.data.model.cardstream.PoiListData;
import com.torsazo.assistant.proto.AchievementProto.AchievementListResponse;
import com.torsazo.assistant.proto.CardStreamRecProto.UserUploadData;
import com.torsazo.assistant.proto.ContentRecProto.SearchRequest;
import com.torsazo.assistant.proto.ContentRecProto.SearchResp;
import com.torsazo.assistant.proto.InvitationProto.InfoResponse;
import com.torsazo.assistant.proto.InvitationProto.InviteRequest;
import com.torsazo.assistant.proto.InvitationProto.InviteResponse;

import rx.Observable;

/** The content and community calls of the API server (see {@link ApiClient} for the transport). */
public class ApiClient2 {
    /** Uploads what the user followed or unfollowed. */
    public Observable<BindResult> send(UserUploadData data) {
        // UserUploadData is a protobuf message, so the body travels as application/x-protobuf
        // bytes.
        return ApiClient.post("cardstream/user_data", data, BindResult.class);
    }

    public Observable<AchievementListResponse> getAchievements(String userId, String client) {
        // A null userId or client is left out of the query rather than sent as the text null.
        return ApiClient.get("achievement/list", AchievementListResponse.class,
                "userId", userId, "client", client);
    }

    public Observable<PoiListData> searchPoi(String query, String city) {
        return ApiClient.get("poi/search", PoiListData.class, "query", query, "city", city);
    }

    public Observable<SearchResp> searchContent(SearchRequest request) {
        return ApiClient.post("content/search", request, SearchResp.class);
    }

    /** The account's invitation code, how many it invited, and the rules. */
    public Observable<InfoResponse> getInvitationInfo(String sessionId) {
        return ApiClient.get("invitation/info", InfoResponse.class, "sessionId", sessionId);
    }

    /** Enters another account's invitation code. */
    public Observable<InviteResponse> invite(String sessionId, InviteRequest request) {
        // The invite travels in the body, while sessionId goes in the query string.
        return ApiClient.post("invitation/invite", request, InviteResponse.class,
                "sessionId", sessionId);
    }

    /** The weather where the request's context says the user is. */
    public Observable<WeatherResponse> send(WeatherRequest request) {
        // This send overload is chosen at compile time by the WeatherRequest parameter type, not
        // at run time.
        return ApiClient.post("weather", request, WeatherResponse.class);
    }
}
