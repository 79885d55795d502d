package mms;

/** Loads the pages of a community stream and reports what was shown. */
public interface StreamActionHandler {

    /** Loads the first page. */
    void refresh(String sourceType, boolean isActivity, boolean firstLoad);

    /** Loads the page after the last one loaded. */
    void loadMore(String sourceType);

    /** Reports the posts shown (ids joined by commas). */
    void reportViewedPosts(String ids);

    /** Drops the requests under way: no callback is called after this. */
    void release();
}
