/*
 * The MVP pair for the post detail screen. The presenter loads, likes and unlikes posts by id and
 * answers through the view's three callbacks until detach.
 */
package mms;

/** The post detail screen and what loads its post. */
public interface PostDetailContract {

    interface View {
        /** Shows the post (null: there is no such post); {@code refresh} loads its comments. */
        void showPostDetail(VideoPostData post, boolean refresh);

        void showError(String errorMsg);

        void showMessage(String message);
    }

    interface Presenter {
        void requestPostDetail(long postId);

        void like(long postId);

        void unlike(long postId);

        /** No answer reaches the view after this. */
        void detach();
    }
}
