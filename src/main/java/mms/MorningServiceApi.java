/*
 * Reads and writes the morning call contents through ApiClient; both calls use the same
 * "morning/content" path. The stateless object is shared as one instance.
 */
package mms;

import java.util.List;

import rx.Observable;

/**
 * The account's morning call contents on the assistant server.
 */
public class MorningServiceApi {
    private static final MorningServiceApi INSTANCE = new MorningServiceApi();

    public static MorningServiceApi getInstance() {
        return INSTANCE;
    }

    /**
     * The session id goes along as the "session_id" parameter. Nothing is sent until the
     * Observable is subscribed.
     */
    public Observable<MorningContentResponse> getMorningContent(String sessionId) {
        return ApiClient.get("morning/content", MorningContentResponse.class, "session_id", sessionId);
    }

    /**
     * Wraps the session id and the items in a MorningContentRequest and posts it. The server's
     * answer is parsed as the same response type the read returns.
     */
    public Observable<MorningContentResponse> setMorningContent(String sessionId,
                                                                List<MorningContentRequest.Item> items) {
        MorningContentRequest request = new MorningContentRequest();
        request.sessionId = sessionId;
        request.items = items;
        return ApiClient.post("morning/content", request, MorningContentResponse.class);
    }
}
