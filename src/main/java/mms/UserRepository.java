/*
 * Fetches a profile with a GET on user/profile, passing userId as a parameter, and as a side
 * effect stores its result in SessionInfo.
 */
package mms;

import rx.Observable;

/** The account's profile on the API server. */
public class UserRepository {
    private static final UserRepository INSTANCE = new UserRepository();

    public static UserRepository getInstance() {
        return INSTANCE;
    }

    /** Fetches the profile of userId; a profile found is kept as the signed-in user's. */
    public Observable<ProfileResponse> fetchProfile(String userId) {
        return ApiClient.<ProfileResponse>get("user/profile", ProfileResponse.class, "userId", userId)
                .map(response -> {
                    // A null answer, or one without a result, leaves the stored user as it was and
                    // is still passed on to the subscriber.
                    if (response != null && response.result != null) {
                        SessionInfo.setUserInfo(response.result);
                    }
                    return response;
                });
    }
}
