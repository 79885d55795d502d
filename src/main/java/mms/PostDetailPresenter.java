/*
 * The presenter for the post detail screen. requestPostDetail fetches on an IO thread, answers on
 * the main thread and turns an HTTP 404 into "no post". like and unlike post a LikeEvent on
 * EventBus when they succeed. All requests sit in one CompositeSubscription that detach clears,
 * and every callback checks view, which detach sets to null.
 */
package mms;

import android.content.Context;

import com.google.gson.reflect.TypeToken;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.lang.reflect.Type;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Loads a post from the community server ({@code GET community/post}) for the detail screen, and
 * likes it; a like's answer goes to every page as a like event.
 */
public class PostDetailPresenter implements PostDetailContract.Presenter {

    /**
     * A type token so the response parses as DataResult<VideoPostData>; a plain class literal
     * cannot express this generic type because of erasure.
     */
    static final Type POST = new TypeToken<DataResult<VideoPostData>>() {
    }.getType();

    private final Context context;
    private PostDetailContract.View view;
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    private final LikeApi likeApi = new LikeApiImpl();

    public PostDetailPresenter(Context context, PostDetailContract.View view) {
        this.context = context;
        this.view = view;
    }

    /** The post; a post the server does not have shows as none. */
    @Override
    public void requestPostDetail(long postId) {
        subscriptions.add(ApiClient.<DataResult<VideoPostData>>get("community/post", POST,
                "id", postId, "wwid", SessionInfo.getWwid())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (view != null) {
                        view.showPostDetail(result.data, true);
                    }
                }, e -> {
                    if (view == null) {
                        return;
                    }
                    // Only an IOException whose message starts with "HTTP 404" counts as "no such
                    // post". String.valueOf turns a null message into "null", so the check cannot
                    // throw. For example, "HTTP 404 Not Found" shows no post, while a timeout
                    // shows an error.
                    if (e instanceof IOException && String.valueOf(e.getMessage()).startsWith("HTTP 404")) {
                        view.showPostDetail(null, false);
                    } else {
                        view.showError(e.getMessage());
                    }
                }));
    }

    @Override
    public void like(long postId) {
        // There is no observeOn here, so the event is posted on whatever thread likeApi answers
        // on. On success the view hears only through EventBus subscribers.
        subscriptions.add(likeApi.like(postId, SessionInfo.getWwid()).subscribe(
                result -> EventBus.getDefault().post(new FollowEvents.LikeEvent(postId, true)),
                e -> showError(e)));
    }

    @Override
    public void unlike(long postId) {
        subscriptions.add(likeApi.unlike(postId, SessionInfo.getWwid()).subscribe(
                result -> EventBus.getDefault().post(new FollowEvents.LikeEvent(postId, false)),
                e -> showError(e)));
    }

    private void showError(Throwable e) {
        if (view != null) {
            view.showError(e.getMessage());
        }
    }

    @Override
    public void detach() {
        view = null;
        // Uses clear, not unsubscribe, so the composite still accepts requests if the presenter is
        // used again.
        subscriptions.clear();
    }
}
