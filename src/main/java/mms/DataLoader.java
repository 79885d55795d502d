/*
 * Fetches the shop's products of one type, adding the session's wwid, read from SessionInfo on
 * every call.
 */
package mms;

import rx.Observable;

/** The T-coin shop's coupons: type 1 those on sale, type 0 those the account has bought. */
public class DataLoader {
    public Observable<Result> getProducts(int type) {
        return ApiClient.get("task/products", Result.class, "type", type,
                "wwid", SessionInfo.getWwid());
    }
}
