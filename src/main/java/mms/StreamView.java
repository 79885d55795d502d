/*
 * Receives a paged list's results; StreamPresenterImpl calls onRefreshed, onMoreLoaded and onError
 * on the main thread.
 */
package mms;

/** A paged list that a {@link StreamPresenter} fills. */
public interface StreamView<T> {

    /** The first page came ({@code data} null: it failed with {@code errorText}). */
    void onRefreshed(PageResult<T> data, String errorText);

    /** The next page came ({@code data} null: it failed with {@code errorText}). */
    void onMoreLoaded(PageResult<T> data, String errorText);

    void onDataRefreshed(PageResult<StreamCardData> cards);

    void onDataAppended(PageResult<StreamCardData> cards);

    void onDataLoaded(PageResult<StreamCardData> cards);

    /**
     * retry is true when StreamPresenterImpl's first page failed, which is the only case where it
     * calls this.
     */
    void onError(String error, boolean retry);

    void onNoContent();

    /** Loads the next page (the first, the first time). */
    void loadData();

    /** Loads the first page again. */
    void refresh();
}
