/*
 * Posts an ActionRequest as the body to "actions" and returns the server's BindResult.
 */
package mms;

import rx.Observable;

/** Reports what the user did with content (read, followed ...) to the API server. */
public class ActionSender {

    public Observable<BindResult> send(ActionRequest request) {
        return ApiClient.post("actions", request, BindResult.class);
    }
}
