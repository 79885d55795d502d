/*
 * Fetches one page of a user's achievements with a GET of achievement/list, sending the user id,
 * the client info, the page number and the page size.
 */
package mms;

import com.torsazo.assistant.proto.AchievementProto.AchievementListResponse;

import rx.Observable;

/** The account's achievements a page at a time (the achievement list screen). */
public class CardConfigCallback {
    public Observable<AchievementListResponse> getAchievements(String userId, int page, int size) {
        return ApiClient.get("achievement/list", AchievementListResponse.class,
                "userId", userId, "client", ClientInfo.get(), "page", page, "size", size);
    }
}
