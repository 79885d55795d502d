/*
 * Routes the training screens' server calls: sendRequest posts a question to the check endpoint
 * itself, while the like and collect calls and their undos are handed unchanged to the TrainingApi
 * instance. Each method returns the Observable its callee builds.
 */
package mms;

import com.torsazo.assistant.proto.TrainingProto.Request;
import com.torsazo.assistant.proto.TrainingProto.Response;

import rx.Observable;

/**
 * An FAQ's likes and collections (see {@link TrainingApi}), and {@link #sendRequest}, the server's
 * check of a question before it is taught.
 */
public class TrainingService {
    private static final TrainingService INSTANCE = new TrainingService();

    public static TrainingService getInstance() {
        return INSTANCE;
    }

    /**
     * Posts the request to the relative path training/check and maps the answer to a Response.
     */
    public Observable<Response> sendRequest(Request request) {
        return ApiClient.post("training/check", request, Response.class);
    }

    public Observable<Response> like(String faqId) {
        return TrainingApi.getInstance().like(faqId);
    }

    public Observable<Response> unlike(String faqId) {
        return TrainingApi.getInstance().unlike(faqId);
    }

    public Observable<Response> collect(String faqId) {
        return TrainingApi.getInstance().collect(faqId);
    }

    public Observable<Response> uncollect(String faqId) {
        return TrainingApi.getInstance().uncollect(faqId);
    }
}
