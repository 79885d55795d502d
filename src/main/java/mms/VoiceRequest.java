/*
 * Fetches today's recommended tracks for a speaker. The caller's identifiers go as named
 * parameters to the music/recommend/today endpoint, and the reply is parsed into
 * MusicRecommendResponse.
 */
package mms;

import rx.Observable;

/**
 * Today's recommended tracks for a speaker.
 */
public class VoiceRequest {
    public Observable<MusicRecommendResponse> fetchRecommendMusic(String accessToken, String userId,
                                                                  String client, String deviceId,
                                                                  int vipType) {
        // Parameters are given as alternating name and value pairs; vipType is passed as an int.
        return ApiClient.get("music/recommend/today", MusicRecommendResponse.class,
                "access_token", accessToken, "user_id", userId, "client", client,
                "device_id", deviceId, "vip_type", vipType);
    }
}
