/*
 * Fetches the signed-in user's info from the account server. A single shared instance hands the
 * token to a GET on "user/info".
 */
package mms;

import rx.Observable;

/** The account server's view of the signed-in user (its T-coins and check-ins). */
public class AccountApi {
    /**
     * Made eagerly when the class loads, so every caller shares this one stateless instance.
     */
    private static final AccountApi INSTANCE = new AccountApi();

    public static AccountApi getInstance() {
        return INSTANCE;
    }

    public Observable<UserInfoResponse> getUserInfo(String token) {
        return ApiClient.get("user/info", UserInfoResponse.class, "token", token);
    }
}
