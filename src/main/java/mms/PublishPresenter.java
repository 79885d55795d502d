/*
 * Requests the topic list on an I/O thread and delivers it to the view on the main thread,
 * wrapping the request in the view's loading indicator. Subscriptions are kept so destroy can
 * cancel a request still in flight.
 */
package mms;

import android.content.Context;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/** Loads the topics for the post editor from the community server. */
public class PublishPresenter implements PublishContract.Presenter {

    private final PublishContract.View view;
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    public PublishPresenter(Context context, PublishContract.View view) {
        this.view = view;
    }

    @Override
    public void loadTopics() {
        view.showLoading();
        subscriptions.add(new TopicApi().getTopics()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    view.dismissLoading();
                    view.onTopicsLoaded(result);
                }, e -> {
                    view.dismissLoading();
                    // A failed request is reported as a null result, so the view must accept null.
                    view.onTopicsLoaded(null);
                }));
    }

    @Override
    public void destroy() {
        subscriptions.clear();
    }
}
