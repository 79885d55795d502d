/*
 * Single shared entry to three recommendation requests. The daily list and the page list go
 * straight to ApiClient GET endpoints with their parameters as name and value pairs, while the
 * cards of one page are delegated to PageRepository.
 */
package mms;

import rx.Observable;

/**
 * The recommend server: the daily recommendations, the entertainment tabs of a device category
 * and the cards of one tab's page.
 */
public class RecommendApi {
    private static final RecommendApi INSTANCE = new RecommendApi();

    public static RecommendApi getInstance() {
        return INSTANCE;
    }

    public Observable<RecommendResponse> fetchDailyRecommend(String accountId, String token,
                                                             String client, String channel,
                                                             int offset) {
        // All five values are passed as query pairs in this order, offset as an int.
        return ApiClient.get("recommend/daily", RecommendResponse.class, "account_id", accountId,
                "token", token, "client", client, "channel", channel, "offset", offset);
    }

    public Observable<RecommendResponse> getRecommendPages(int category) {
        return ApiClient.get("recommend/pages", RecommendResponse.class, "category", category);
    }

    public Observable<PageResponse> getPageCards(int pageId, int category) {
        return PageRepository.getInstance().getRecommendPage(pageId, category);
    }
}
