/*
 * Singleton that fetches recommend pages through ApiClient as an rx Observable; nothing is cached
 * here.
 */
package mms;

import rx.Observable;

/**
 * The cards of a recommend page for a device category.
 */
public class PageRepository {
    private static final PageRepository INSTANCE = new PageRepository();

    public static PageRepository getInstance() {
        return INSTANCE;
    }

    public Observable<PageResponse> getRecommendPage(int pageId, int category) {
        // The parameters go as name/value pairs: page_id, then category.
        return ApiClient.get("recommend/page", PageResponse.class, "page_id", pageId,
                "category", category);
    }
}
