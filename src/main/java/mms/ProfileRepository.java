/*
 * Shared single instance whose sync posts the user id to the profile sync endpoint, with no body,
 * and emits the server's SyncResult through the returned Observable.
 */
package mms;

import rx.Observable;

/** Asks the server to bring the account's profile up to date after a login. */
public class ProfileRepository {
    private static final ProfileRepository INSTANCE = new ProfileRepository();

    public static ProfileRepository getInstance() {
        return INSTANCE;
    }

    public Observable<SyncResult> sync(String userId) {
        return ApiClient.post("profile/sync", null, SyncResult.class, "userId", userId);
    }
}
