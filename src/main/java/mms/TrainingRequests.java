/*
 * Two GET requests on the training server through ApiClient: the user's counts as a proto Response
 * keyed by wwid, and the banners as a raw body that the caller parses.
 */
package mms;

import com.torsazo.assistant.proto.TrainingProto.Response;

import okhttp3.ResponseBody;

import rx.Observable;

/** The training user's counts (unread messages, FAQs taught) and the square page's banners. */
public class TrainingRequests {
    private static final TrainingRequests INSTANCE = new TrainingRequests();

    public static TrainingRequests getInstance() {
        return INSTANCE;
    }

    public Observable<Response> queryUserInfo(String wwid) {
        return ApiClient.get("training/user", Response.class, "wwid", wwid);
    }

    /** The banners as JSON: {"banners": [{"image_url", "drilldown_url"}, ...]}. */
    public Observable<ResponseBody> getBanners() {
        // The subscriber receives an OkHttp ResponseBody, which must be read and closed.
        return ApiClient.get("training/banners", ResponseBody.class);
    }
}
