/*
 * Wraps a parameterless GET of shop/products as an Observable parsed into ProductListResponse.
 */
package mms;

import rx.Observable;

/** Asks the API server for the shop's products. */
public class ProductListRequest {

    public Observable<ProductListResponse> execute() {
        return ApiClient.get("shop/products", ProductListResponse.class);
    }
}
