package com.torsazo.assistant.ui.widget.pulltorefresh;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * A list that asks for more when it is scrolled to its end (while loading more is on), and for a
 * refresh when it is pulled down at its top (while refreshing is on). {@link #refreshComplete()}
 * ends a refresh or load; {@link #showNoMore()} ends loading more.
 */
public class XRecyclerView extends RecyclerView {
    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean loadEnabled = true;
    private boolean refreshEnabled = true;
    private boolean loading;
    private boolean noMore;
    private float pullStartY;

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0 && !canScrollVertically(1)) {
                    loadMore();
                }
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // A pull counts from where the finger was when the list last stood at its top.
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN || canScrollVertically(-1)) {
            pullStartY = e.getY();
        } else if (e.getActionMasked() == MotionEvent.ACTION_UP
                && e.getY() - pullStartY > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
            refresh();
        }
        return super.onTouchEvent(e);
    }

    private void loadMore() {
        if (loadEnabled && !noMore && !loading && loadMoreListener != null
                && getLayoutManager() instanceof LinearLayoutManager) {
            loading = true;
            loadMoreListener.onLoadMore();
        }
    }

    private void refresh() {
        if (refreshEnabled && !loading && refreshListener != null) {
            loading = true;
            noMore = false;
            refreshListener.onRefresh();
        }
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    /** Whether scrolling to the end asks for more; turning it on again ends a load. */
    public void setPullLoadEnable(boolean enabled) {
        loadEnabled = enabled;
        loading = false;
        if (enabled) {
            noMore = false;
        }
    }

    public void setPullRefreshEnable(boolean enabled) {
        refreshEnabled = enabled;
    }

    /** There is no more to load: the end of the list asks for nothing until a refresh. */
    public void showNoMore() {
        noMore = true;
        loading = false;
    }

    /** The text of a failed refresh, read out as the list's description. */
    public void setRefreshTips(CharSequence tips) {
        setContentDescription(tips);
    }

    public void refreshComplete() {
        loading = false;
    }
}
