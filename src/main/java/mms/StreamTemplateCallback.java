/*
 * Collects what a stream screen must answer: login and follow or action results, page loads from
 * the loader, card pages, and taps on rows. Only onShare has a body, and it opens the same actions
 * as the more button.
 */
package mms;

import android.view.View;

/** What the rows and the loader of a community stream tell the screen that shows it. */
public interface StreamTemplateCallback<T> {

    String getPageName();

    void requestLogin();

    /** A follow went through ({@code info} null: the session is gone). */
    void onFollowResult(String info, int followType);

    void onFollowError(Throwable e);

    /** An action on a post went through ({@code info} null: the session is gone). */
    void onActionResult(String info);

    /** A post was deleted (-1: the session is gone). */
    void onDeleteResult(long postId);

    /** A post was liked or unliked (-1: the session is gone). */
    void onLikeResult(long postId);

    /**
     * StreamActionHandlerImpl calls this on the main thread with the first page.
     */
    void onRefreshSuccess(PageData<T> pageData, String cardType);

    /**
     * StreamActionHandlerImpl also calls this with a null page when the next page failed.
     */
    void onLoadMoreSuccess(PageData<T> pageData, String cardType);

    /** A refresh failed; {@code noCache}: only the cache was missing. */
    void onRefreshFailed(String error, boolean noCache);

    void onCardsRefreshed(PageData<StreamCardData> pageData);

    void onCardsLoadedMore(PageData<StreamCardData> pageData);

    void onCardsChanged(PageData<StreamCardData> pageData);

    void onMoreClicked(T item);

    void onActionClicked(T item, ActionInfo action, ActionInfo extraAction);

    void onPictureClicked(T item, View sharedView, int mediaIndex);

    /** A post was shown. */
    void onPostViewed(long postId);

    /** The posts shown were reported. */
    void clearViewedPosts();

    /** The share button of a post was tapped: the post's actions offer sharing it. */
    default void onShare(T item) {
        onMoreClicked(item);
    }
}
