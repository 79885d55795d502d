/*
 * Singleton that maps the two teaching calls to ApiClient.post with the training endpoints and
 * returns the server's Response as an Observable; the update call also passes faqId under the name
 * id.
 */
package mms;

import com.torsazo.assistant.proto.TrainingProto.Request;
import com.torsazo.assistant.proto.TrainingProto.Response;

import rx.Observable;

/** Teaching: a new FAQ ({@link #createFaq(Request)}) or the new lines of one taught before. */
public class FaqService {
    private static final FaqService INSTANCE = new FaqService();

    public static FaqService getInstance() {
        return INSTANCE;
    }

    /** Creates the FAQ of the request. */
    public Observable<Response> createFaq(Request request) {
        return ApiClient.post("training/faq", request, Response.class);
    }

    /** Replaces the lines of FAQ faqId with those of the request. */
    public Observable<Response> updateFaq(int faqId, Request request) {
        return ApiClient.post("training/faq/update", request, Response.class, "id", faqId);
    }
}
