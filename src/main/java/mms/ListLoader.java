/*
 * Holds only the callback contract for paged loading; the class itself cannot be instantiated and
 * keeps no state.
 */
package mms;

import java.util.List;

/** Loads a list a page at a time. */
public final class ListLoader {

    private ListLoader() {
    }

    /** Told of each page: {@code hasMore} when a page after it may come. */
    public interface Callback<T> {
        void onRefreshSuccess(List<T> data, boolean hasMore);

        void onLoadMoreSuccess(List<T> data, boolean hasMore);

        void onError(int errorCode, String errorMessage);
    }
}
