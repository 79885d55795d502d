package mms;

/** Loads the pages of a {@link StreamView}. */
public interface StreamPresenter {

    /** The next page (the first, the first time). */
    void loadData();

    /** The first page again. */
    void refresh();

    /** No answer reaches the view after this. */
    void destroy();
}
