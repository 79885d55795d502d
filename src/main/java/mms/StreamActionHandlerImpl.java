/*
 * Pages through a community stream for one channel and forum, keeping the last page that loaded so
 * the next load asks for the one after. Every request runs on the io scheduler and answers on the
 * main thread. Each request joins one composite subscription that release clears, so no callback
 * runs after it. A failed refresh goes to onRefreshFailed, and a failed next page goes to
 * onLoadMoreSuccess as a null page. Reported views clear the screen's list only on success.
 */
package mms;

import com.google.gson.reflect.TypeToken;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Loads a community stream from the community server ({@code GET community/posts}, a page at a
 * time) and reports the posts shown ({@code POST community/posts/viewed}); answers go to the
 * callback on the main thread.
 */
public class StreamActionHandlerImpl implements StreamActionHandler {

    static final String TAG = "StreamActionHandler";
    static final int PAGE_SIZE = 10;

    private final StreamTemplateCallback<VideoPostData> callback;
    private final String channelId;
    private final Long forumId;
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    /** The last page loaded. */
    private int page;

    public StreamActionHandlerImpl(StreamTemplateCallback<VideoPostData> callback, String channelId,
            Long forumId) {
        this.callback = callback;
        this.channelId = channelId;
        this.forumId = forumId;
    }

    /** A page of posts (and cards) of the stream. */
    public static Observable<PageData<StreamCardData>> loadPage(String sourceType, String channelId,
            Long forumId, int page) {
        return ApiClient.get("community/posts",
                new TypeToken<PageData<StreamCardData>>() {
                }.getType(),
                "source", sourceType, "channel", channelId, "forum", forumId, "page", page,
                "size", PAGE_SIZE);
    }

    @Override
    public void refresh(String sourceType, boolean isActivity, boolean firstLoad) {
        // page is set only when the answer comes, so a failed refresh keeps the old value and the
        // next loadMore still follows the last page that did load.
        subscriptions.add(loadPage(sourceType, channelId, forumId, 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    page = 1;
                    callback.onRefreshSuccess(posts(data), sourceType);
                }, e -> {
                    Logger.e(TAG, "refresh failed: " + e.getMessage());
                    callback.onRefreshFailed(e.getMessage(), false);
                }));
    }

    @Override
    public void loadMore(String sourceType) {
        // Before any success page is 0, so the first loadMore asks for page 1; after a refresh it
        // asks for 2.
        subscriptions.add(loadPage(sourceType, channelId, forumId, page + 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    page++;
                    callback.onLoadMoreSuccess(posts(data), sourceType);
                }, e -> {
                    Logger.e(TAG, "load more failed: " + e.getMessage());
                    callback.onLoadMoreSuccess(null, sourceType);
                }));
    }

    @SuppressWarnings("unchecked")
    private static PageData<VideoPostData> posts(PageData<StreamCardData> data) {
        // Only the generic type changes and the same object comes back: each element is a
        // StreamCardData, which extends VideoPostData, so reading the elements as posts holds.
        return (PageData<VideoPostData>) (PageData<?>) data;
    }

    @Override
    public void reportViewedPosts(String ids) {
        subscriptions.add(ApiClient.post("community/posts/viewed", null, BindResult.class, "ids", ids)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> callback.clearViewedPosts(),
                        e -> Logger.e(TAG, "report failed: " + e.getMessage())));
    }

    @Override
    public void release() {
        // clear, unlike unsubscribe, leaves the composite open, so loads started after release
        // still run.
        subscriptions.clear();
    }
}
