/*
 * Builds two GET requests on ApiClient: the account's achievement list by wwid and client, and the
 * T-coin summary by session id.
 */
package mms;

import com.torsazo.assistant.proto.AchievementProto.AchievementListResponse;

import rx.Observable;

/** The account's medals and T-coins on the API server (the "me" page). */
public class AchievementRepository {
    public Observable<AchievementListResponse> getAchievementList(String wwid, String client) {
        // The wwid is sent under the name "userId".
        return ApiClient.get("achievement/list", AchievementListResponse.class,
                "userId", wwid, "client", client);
    }

    /** The T-coins and check-in streak of the session's account. */
    public Observable<UserInfoResponse> getTcoinInfo(String sessionId) {
        return ApiClient.get("tcoin/info", UserInfoResponse.class, "sessionId", sessionId);
    }
}
