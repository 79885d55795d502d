/*
 * Loads topic pages on the io scheduler and answers the view on the main thread, keeping the last
 * page that loaded. Page 1 always goes to onRefreshed or onError, and later pages go to
 * onMoreLoaded. destroy clears the subscriptions, so nothing reaches the view afterwards.
 */
package mms;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Loads the community's topics a page at a time ({@code GET community/topics}) into a
 * {@link StreamView}, on the main thread.
 */
public class StreamPresenterImpl implements StreamPresenter {

    /**
     * The TypeToken subclass keeps PageResult<Topic> past erasure, so the answer parses as topics.
     */
    static final Type PAGE = new TypeToken<PageResult<Topic>>() {
    }.getType();

    private final StreamView<Topic> view;
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    /** The last page loaded, 0 before any. */
    private int page;

    public StreamPresenterImpl(StreamView<Topic> view) {
        this.view = view;
    }

    @Override
    public void loadData() {
        load(page + 1);
    }

    @Override
    public void refresh() {
        load(1);
    }

    private void load(final int wanted) {
        subscriptions.add(ApiClient.<PageResult<Topic>>get("community/topics", PAGE, "page", wanted)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    // page moves only on success: after page 2 loads, a failed request for page 3
                    // leaves it at 2, so the next loadData asks for 3 again.
                    page = wanted;
                    if (wanted == 1) {
                        view.onRefreshed(data, null);
                    } else {
                        view.onMoreLoaded(data, null);
                    }
                }, e -> {
                    Logger.e("StreamPresenter", "topics failed: " + e.getMessage());
                    if (wanted == 1) {
                        view.onError(e.getMessage(), true);
                    } else {
                        view.onMoreLoaded(null, e.getMessage());
                    }
                }));
    }

    @Override
    public void destroy() {
        subscriptions.clear();
    }
}
