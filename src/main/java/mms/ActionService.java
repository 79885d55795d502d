/*
 * Posts an ActionRequest as the body to "actions" and returns the BindResult.
 */
package mms;

import rx.Observable;

/**
 * Reports what the user did with an answer (collecting a song, for example) to the API server.
 */
public class ActionService {
    public Observable<BindResult> postAction(ActionRequest request) {
        return ApiClient.post("actions", request, BindResult.class);
    }
}
