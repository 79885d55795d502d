/*
 * Fetches pages of one message type on an I/O thread and reports them on the main thread through a
 * ListLoader.Callback: page 1 as a refresh, later pages as load-more. The page field remembers the
 * last page that loaded, so loadMore asks for the one after it, and a failed request leaves it
 * unchanged. Every subscription goes into one CompositeSubscription, which destroy clears; after
 * that, requests still in flight call back nothing.
 */
package mms;

import com.google.gson.reflect.TypeToken;
import com.torsazo.assistant.community.data.MessageBean;

import java.lang.reflect.Type;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Loads the user's messages of one type (0 likes, 2 comments) from the community server a page
 * at a time ({@code GET community/messages}) and marks them read.
 */
public class ListPresenter {

    /**
     * Captures the generic type PageData<MessageBean> so the parser can build the nested list of
     * results; a plain class literal would lose the type argument.
     */
    static final Type PAGE = new TypeToken<PageData<MessageBean>>() {
    }.getType();

    private final ListLoader.Callback<MessageBean> callback;
    private final int type;
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Zero until the first success, so a loadMore before any refresh asks for page 1 and is
     * reported as a refresh.
     */
    private int page;

    public ListPresenter(ListLoader.Callback<MessageBean> callback, int type) {
        this.callback = callback;
        this.type = type;
    }

    public void load() {
        refresh();
    }

    public void refresh() {
        request(1);
    }

    public void loadMore() {
        request(page + 1);
    }

    private void request(final int wanted) {
        subscriptions.add(ApiClient.<PageData<MessageBean>>get("community/messages", PAGE,
                "wwid", SessionInfo.getWwid(), "type", type, "page", wanted)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    page = wanted;
                    // With 3 total pages, page 2 reports more to come and page 3 reports none.
                    boolean hasMore = wanted < data.totalPages;
                    if (wanted == 1) {
                        callback.onRefreshSuccess(data.results, hasMore);
                    } else {
                        callback.onLoadMoreSuccess(data.results, hasMore);
                    }
                }, e -> callback.onError(-1, e.getMessage())));
    }

    /** Marks the user's messages read. */
    public void markRead(String token, int type) {
        // The reply is discarded and failures are only logged; the type parameter hides the
        // presenter's own type field, so the caller chooses which messages to mark.
        subscriptions.add(ApiClient.post("community/messages/read", null, BindResult.class,
                "wwid", SessionInfo.getWwid(), "type", type)
                .subscribeOn(Schedulers.io())
                .subscribe(r -> {
                }, e -> Logger.e("ListPresenter", "mark read failed: " + e.getMessage())));
    }

    public void destroy() {
        // clear unsubscribes everything but leaves the composite usable, so the presenter can
        // still load after destroy.
        subscriptions.clear();
    }
}
