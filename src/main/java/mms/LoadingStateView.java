/*
 * isLoading lets callers skip a load-more while one is running, and setLoadingState marks when a
 * load starts and ends.
 */
package mms;

/** A view that loads more while scrolled to its end, once at a time. */
public interface LoadingStateView {
    void setLoadingState(boolean loading);

    boolean isLoading();
}
