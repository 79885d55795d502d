/*
 * Builds the check-in as a POST with an empty JSON body and the user id in the query.
 */
package mms;

import rx.Observable;

/** The daily check-in on the assistant's API server. */
public class ApiRepository {

    /** Checks the user in for today. */
    public Observable<BindResult> signIn(String userId) {
        return ApiClient.post("task/sign_in", null, BindResult.class, "user_id", userId);
    }
}
