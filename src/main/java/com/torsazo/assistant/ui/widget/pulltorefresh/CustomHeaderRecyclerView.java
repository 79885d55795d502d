/*
 * Draws its pull header itself rather than as a child: headerHeight pixels at the top hold the
 * header view's background and a status text, and all items are drawn shifted down by that amount.
 * onTouchEvent grows the header from a downward drag at the top, then on release either starts a
 * refresh or closes it. While refreshing, dispatchTouchEvent moves touches up to match the shifted
 * content. A load-more check runs after every scroll. The refreshing and loadingMore flags block
 * repeat callbacks until stopRefresh and stopLoadMore clear them.
 */
package com.torsazo.assistant.ui.widget.pulltorefresh;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.torsazo.baiding.R;

/**
 * A list with pull-to-refresh and load-more. Pulling down at the top shows a header; let go past
 * {@link #refreshHeight} it refreshes ({@link OnRefreshListener}) until {@link #stopRefresh()}.
 * Scrolling to the last item loads more ({@link OnLoadMoreListener}) while loading is enabled and
 * there is more, until {@link #stopLoadMore()}.
 */
public class CustomHeaderRecyclerView extends RecyclerView {

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /** Told of the height of the pull header; 0 when it has closed. */
    public interface OnHeightChangedListener {
        void onHeightChanged(int headerHeight);
    }

    /**
     * Finger travel is halved: a 240 px drag opens a 120 px header.
     */
    static final float DRAG_RATE = 0.5f;

    /**
     * 56 dp in pixels, for example 168 at density 3. A header at least this tall when released
     * starts a refresh, and startRefresh holds the header at this height.
     */
    final int refreshHeight;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean pullRefreshEnabled = true;
    private boolean pullLoadEnabled;
    /**
     * True by default, so loading more works until setHasMore(false).
     */
    private boolean hasMore = true;
    private boolean refreshing;
    private boolean loadingMore;
    private boolean touchEnabled = true;
    /**
     * Null until set; finishRefresh then shows no toast.
     */
    private String refreshTips;
    /**
     * Pixels the content is pushed down; 0 means closed. Changed only through setHeaderHeight, so
     * the height listener always hears of it.
     */
    private int headerHeight;
    /**
     * -1 means no gesture start is recorded. A MOVE arriving without a DOWN takes its own y as the
     * start.
     */
    private float downY = -1;
    private OnRefreshListener onRefreshListener;
    private OnLoadMoreListener onLoadMoreListener;
    private OnHeightChangedListener onHeightChangedListener;
    private View headerView;

    public CustomHeaderRecyclerView(Context context) {
        this(context, null);
    }

    public CustomHeaderRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        refreshHeight = (int) (56 * density);
        textPaint.setTextSize(14 * density);
        textPaint.setColor(0xFF8A8A8A);
        textPaint.setTextAlign(Paint.Align.CENTER);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Runs after every scroll, so load-more starts as soon as the last item comes into
                // view.
                checkLoadMore();
            }
        });
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
    }

    public void setOnHeightChangedListener(OnHeightChangedListener listener) {
        onHeightChangedListener = listener;
    }

    public void setPullRefreshEnable(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setPullLoadEnable(boolean enabled) {
        pullLoadEnabled = enabled;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    /** The view of the pull header: its background fills the header. */
    public void setHeaderView(View header) {
        headerView = header;
    }

    public void setRefreshHeader(View header) {
        setHeaderView(header);
    }

    /** The text shown when a refresh ends with its result shown. */
    public void setRefreshTips(String tips) {
        refreshTips = tips;
    }

    /** Whether the list takes touches at all. */
    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void addDecoration(ItemDecoration decoration) {
        addItemDecoration(decoration);
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public boolean isLoadingMore() {
        return loadingMore;
    }

    /** Opens the header and refreshes, unless a refresh is running. */
    public void startRefresh() {
        // Repeated calls, such as autoRefresh during a pull refresh, don't fire onRefresh twice.
        if (refreshing) {
            return;
        }
        refreshing = true;
        // The header opens before the listener runs, so the listener already sees isRefreshing
        // true.
        setHeaderHeight(refreshHeight);
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh();
        }
    }

    public void autoRefresh() {
        startRefresh();
    }

    public void stopRefresh() {
        refreshing = false;
        // Closing notifies the height listener with 0 unless the header was already closed.
        setHeaderHeight(0);
    }

    /** Ends the refresh; {@code showResult} shows the refresh tips, when there are any. */
    public void finishRefresh(boolean animate, boolean showResult) {
        // The animate flag has no effect here.
        stopRefresh();
        if (showResult && refreshTips != null) {
            Toast.makeText(getContext(), refreshTips, Toast.LENGTH_SHORT).show();
        }
    }

    public void showRefreshResult(boolean animate, boolean showResult) {
        finishRefresh(animate, showResult);
    }

    public void stopLoadMore() {
        // Must follow each load; until then checkLoadMore returns at its first test.
        loadingMore = false;
    }

    void checkLoadMore() {
        // A refresh in progress also blocks loading more.
        if (!pullLoadEnabled || !hasMore || loadingMore || refreshing || onLoadMoreListener == null) {
            return;
        }
        Adapter adapter = getAdapter();
        LayoutManager layoutManager = getLayoutManager();
        // GridLayoutManager extends LinearLayoutManager, so it passes this test; other layout
        // managers never load more.
        if (adapter == null || adapter.getItemCount() == 0 || !(layoutManager instanceof LinearLayoutManager)) {
            return;
        }
        int last = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        // For example, with 20 items and position 19 visible, loadingMore is set before the
        // listener runs, so further scrolls don't call it again.
        if (last >= adapter.getItemCount() - 1) {
            loadingMore = true;
            onLoadMoreListener.onLoadMore();
        }
    }

    private void setHeaderHeight(int height) {
        // Unchanged heights skip the redraw and the listener, so a drag that moves less than a
        // pixel stays quiet.
        if (height == headerHeight) {
            return;
        }
        headerHeight = height;
        // dispatchDraw reads headerHeight, so a redraw is needed for the change to show.
        invalidate();
        if (onHeightChangedListener != null) {
            onHeightChangedListener.onHeightChanged(height);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (!touchEnabled || !refreshing || headerHeight <= 0) {
            // When touch is disabled this returns false and nothing below sees the event.
            // Otherwise, without an open refresh header, events pass unchanged.
            return touchEnabled && super.dispatchTouchEvent(event);
        }
        // The content is drawn headerHeight lower, so the event moves up by the same amount. With
        // a 168 px header, a tap at y 300 reaches the child drawn there, at its own y 132. The
        // shift is undone afterwards because the caller still owns the event.
        int offset = headerHeight;
        event.offsetLocation(0, -offset);
        boolean handled = super.dispatchTouchEvent(event);
        event.offsetLocation(0, offset);
        return handled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Pull tracking pauses during a refresh, so drags then scroll the list normally.
        if (pullRefreshEnabled && !refreshing) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downY = event.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (downY < 0) {
                        downY = event.getY();
                    }
                    // A DOWN at 100 and a MOVE at 340 pull 120 px. canScrollVertically(-1) false
                    // means the list is at its top, and returning true keeps the list from
                    // scrolling too.
                    float pulled = (event.getY() - downY) * DRAG_RATE;
                    if (pulled > 0 && !canScrollVertically(-1)) {
                        setHeaderHeight((int) pulled);
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    downY = -1;
                    // Only a real UP can refresh; CANCEL always closes the header.
                    if (headerHeight >= refreshHeight && event.getActionMasked() == MotionEvent.ACTION_UP) {
                        startRefresh();
                        return true;
                    } else if (headerHeight > 0) {
                        setHeaderHeight(0);
                        return true;
                    }
                    break;
                default:
                    break;
            }
        }
        // Every other event, and every event during a refresh, goes to normal RecyclerView
        // handling.
        return super.onTouchEvent(event);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        if (headerHeight <= 0) {
            super.dispatchDraw(canvas);
            return;
        }
        // Only the header view's background is drawn, stretched to the list width by headerHeight;
        // the view itself is never laid out or drawn.
        if (headerView != null && headerView.getBackground() != null) {
            headerView.getBackground().setBounds(0, 0, getWidth(), headerHeight);
            headerView.getBackground().draw(canvas);
        }
        // The text shows loading while refreshing, release once the pull reaches refreshHeight,
        // and pull before that.
        int text = refreshing ? R.string.loading
                : headerHeight >= refreshHeight ? R.string.shared_release_to_refresh : R.string.shared_pull_to_refresh;
        // The baseline sits at the header's middle plus half the text size: with a 168 px header
        // and 42 px text, at y 105.
        canvas.drawText(getContext().getString(text), getWidth() / 2f,
                headerHeight / 2f + textPaint.getTextSize() / 2, textPaint);
        // save and restore keep the shift from affecting whatever draws after the items.
        canvas.save();
        canvas.translate(0, headerHeight);
        super.dispatchDraw(canvas);
        canvas.restore();
    }
}
