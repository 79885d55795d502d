/*
 * Builds every FAQ request through two helpers. list sends a GET to training/faqs with the list
 * name, page, an optional user id and the session's wwid. act sends a POST to training/faq/ plus
 * the action, with the FAQ id and wwid. The public methods only pick the list or action, and the
 * taught list always uses the signed-in user's id.
 */
package mms;

import com.torsazo.assistant.proto.TrainingProto.Response;

import rx.Observable;

/**
 * The FAQ lists of the training pages (all, hot, collected, taught, liked; a page at a time) and
 * what a user does with an FAQ, on the training server (the API server's {@code training/}).
 */
public class TrainingApi {
    private static final TrainingApi INSTANCE = new TrainingApi();

    public static TrainingApi getInstance() {
        return INSTANCE;
    }

    private static Observable<Response> list(String list, int page, String userId) {
        // The wwid is read from SessionInfo on each call, so a request uses the account that is
        // current when it is built; the all and hot lists pass a null userId.
        return ApiClient.get("training/faqs", Response.class, "list", list, "page", page,
                "userId", userId, "wwid", SessionInfo.getWwid());
    }

    private static Observable<Response> act(String action, Object faqId) {
        // Example: like("42") targets training/faq/like with id 42.
        return ApiClient.post("training/faq/" + action, null, Response.class,
                "id", faqId, "wwid", SessionInfo.getWwid());
    }

    public Observable<Response> fetchAllFaqs(int page) {
        return list("all", page, null);
    }

    public Observable<Response> fetchHotFaqs(int page) {
        return list("hot", page, null);
    }

    public Observable<Response> fetchCollectedFaqs(String userId, int page) {
        return list("collected", page, userId);
    }

    public Observable<Response> fetchTaughtFaqs(int page) {
        return list("taught", page, SessionInfo.getUserId());
    }

    public Observable<Response> fetchLikedFaqs(String userId, int page) {
        return list("liked", page, userId);
    }

    public Observable<Response> like(String faqId) {
        return act("like", faqId);
    }

    public Observable<Response> unlike(String faqId) {
        return act("unlike", faqId);
    }

    public Observable<Response> collect(String faqId) {
        return act("collect", faqId);
    }

    public Observable<Response> uncollect(String faqId) {
        return act("uncollect", faqId);
    }

    /**
     * Takes an int id where the other actions take strings; act accepts any Object as the id.
     */
    public Observable<Response> deleteFaq(int faqId) {
        return act("delete", faqId);
    }
}
