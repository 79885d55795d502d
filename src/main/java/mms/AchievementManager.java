/*
 * Builds two requests on ApiClient: a GET of one achievement's detail and a POST that wears an
 * achievement. Each passes its parameters as alternating name and value arguments.
 */
package mms;

import com.torsazo.assistant.proto.AchievementProto.AchievementDetailResponse;

import rx.Observable;

/** One achievement's levels, and wearing an achievement as the account's medal. */
public class AchievementManager {
    public Observable<AchievementDetailResponse> getAchievementDetail(int achievementId,
            String userId) {
        return ApiClient.get("achievement/detail", AchievementDetailResponse.class,
                "id", achievementId, "userId", userId);
    }

    public Observable<BindResult> wearAchievement(long achievementId, String sessionId) {
        // The body is null, so only the id and session travel as parameters.
        return ApiClient.post("achievement/wear", null, BindResult.class,
                "id", achievementId, "sessionId", sessionId);
    }
}
