/*
 * Posts a CardStreamRequest to the add or remove action path on the API server and returns the
 * server's BindResult as an Observable.
 */
package mms;

import rx.Observable;

/**
 * Adds contents to, or removes them from, the user's card stream (e.g. a liked recommendation).
 */
public class CardStreamService {
    public Observable<BindResult> addAction(CardStreamRequest request) {
        return ApiClient.post("cardstream/action/add", request, BindResult.class);
    }

    public Observable<BindResult> removeAction(CardStreamRequest request) {
        return ApiClient.post("cardstream/action/remove", request, BindResult.class);
    }
}
