/*
 * Wraps two ApiClient.post calls for the content card stream: fetch sends a ContentRecRequest and
 * reads a ContentResp page, and send reports a user action and reads a BindResult. Each returns
 * ApiClient's Observable unchanged.
 */
package mms;

import com.torsazo.assistant.proto.ContentRecProto.ContentRecRequest;
import com.torsazo.assistant.proto.ContentRecProto.ContentResp;

import rx.Observable;

/** The card stream's content calls (see {@link ApiClient} for the transport). */
public class DataHelper {
    /** A page of recommended content. */
    public Observable<ContentResp> fetch(ContentRecRequest request) {
        return ApiClient.post("content/recommend", request, ContentResp.class);
    }

    /** Reports what the user did with content. */
    public Observable<BindResult> send(ActionRequest request) {
        return ApiClient.post("actions", request, BindResult.class);
    }
}
