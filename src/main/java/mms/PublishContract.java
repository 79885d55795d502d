/*
 * Pairs the post editor's view callbacks with its presenter: the presenter loads topics and drives
 * the loading indicator, and destroy ends its pending work.
 */
package mms;

/** The post editor and what it asks of the community server. */
public interface PublishContract {

    interface View {
        void onPublishStart();

        void onPublishSuccess(long id);

        void onPublishFailed(long id, String reason);

        void onTopicsLoaded(ApiResult<Topic> result);

        void showLoading();

        void dismissLoading();
    }

    interface Presenter {
        /** The topics a post may name. */
        void loadTopics();

        void destroy();
    }
}
