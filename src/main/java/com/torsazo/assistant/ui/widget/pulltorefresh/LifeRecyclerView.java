/*
 * A RecyclerView that adds one footer item, a FooterView, after the caller's adapter and lets the
 * user drag that footer taller with upward touch moves. setAdapter wraps each adapter in
 * FooterAdapter, which reports one extra position and serves the shared footer view for it.
 * onTouchEvent grows or shrinks the footer's visible height during moves. On any other action it
 * starts a Scroller, which computeScroll plays back to collapse the footer. Footer status changes
 * arrive through FootChangeListener and are passed on to the caller's listener; only
 * LinearLayoutManager is accepted by the position checks.
 */
package com.torsazo.assistant.ui.widget.pulltorefresh;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import mms.FootChangeListener;
import mms.FooterView;
import mms.NewsBridge;

public class LifeRecyclerView extends CustomHeaderRecyclerView implements
        FootChangeListener {

    private FooterAdapter wrapperAdapter;
    private NewsBridge newsBridge;
    private FooterView footer;
    private Scroller scroller;
    private FootChangeListener footChangeListener;

    /**
     * -1 means no touch is recorded. The next event seeds it, so a move arriving first gives a
     * delta of zero.
     */
    private float lastTouchY = -1;

    /**
     * Stays false until setEnablePullLoad(true); while false, touch handling never resizes the
     * footer.
     */
    private boolean enablePullLoad;

    public LifeRecyclerView(Context context) {
        this(context, null);
    }

    public LifeRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        scroller = new Scroller(context, new DecelerateInterpolator());
        footer = new FooterView(context);
        footer.setFooterChangeListener(this);
        footer.setLayoutParams(new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * The offset is added to the current visible height, so a positive offset grows the footer and
     * a negative one shrinks it.
     */
    private void moveFooter(float offset) {
        int footVisibleHeight = (int) offset + footer.getVisibleHeight();
        footer.setVisibleHeight(footVisibleHeight);
        postInvalidate();
    }

    /**
     * Scrolls from the current height by its negative over 400 ms, so the animation ends at zero;
     * for example, a height of 120 gives startY 120 and dy -120. computeScroll applies each frame,
     * and a height of zero or less starts nothing.
     */
    private void animateFooterCollapse() {
        if (footer == null) {
            return;
        }
        int footVisibleHeight = footer.getVisibleHeight();
        if (footVisibleHeight > 0) {
            scroller.startScroll(0, footVisibleHeight, 0, -footVisibleHeight, 400);
            invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (lastTouchY == -1) {
            lastTouchY = event.getRawY();
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Raw screen coordinates keep the delta independent of the list's own scrolling.
                final float deltaY = event.getRawY() - lastTouchY;
                lastTouchY = event.getRawY();

                // The drag runs only when the last visible position equals the adapter's item
                // count, pull load is enabled, and the footer is already showing or the finger is
                // moving up.
                if (getLastVisiblePosition() == getAdapter().getItemCount()
                        && enablePullLoad
                        && (footer.getVisibleHeight() > 0 || deltaY < 0)) {
                    // the footer item is showing and is already pulled up or being pulled up.
                    if (deltaY < 0) {
                        // Upward moves are damped: a finger moving up 18 px gives a deltaY of -18
                        // and grows the footer by 10 px. Downward moves shrink it by the full
                        // distance.
                        moveFooter(-deltaY / 1.8f);
                    } else {
                        moveFooter(-deltaY);
                    }
                }
                break;
            // Up, cancel and every other action end the gesture by clearing lastTouchY and
            // animating the footer back to zero under the same position check.
            default:
                lastTouchY = -1; // reset
                if (getLastVisiblePosition() == getAdapter().getItemCount()
                        && enablePullLoad) {
                    animateFooterCollapse();
                }
                break;
        }
        // The superclass still receives every event, so normal list scrolling continues alongside
        // the footer drag.
        return super.onTouchEvent(event);
    }

    /**
     * Any other layout manager throws here, and that affects touch handling, isFootVisible and
     * setUserVisibleHint.
     */
    private int getLastVisiblePosition() {
        int position;
        RecyclerView.LayoutManager manager = getLayoutManager();
        if (manager instanceof LinearLayoutManager) {
            position = ((LinearLayoutManager) manager).findLastVisibleItemPosition();

        } else {
            throw new IllegalStateException("Only support LinearLayoutManager!");
        }
        return position;
    }

    public boolean isFootVisible() {
        return footer != null
                && (getLastVisiblePosition() ==  getAdapter().getItemCount())
                && footer.getVisibleHeight() > 0;
    }

    @Override
    public void computeScroll() {
        // The offset stays true while the collapse runs. Each pass copies the current y into the
        // footer height and asks for another frame.
        if (scroller.computeScrollOffset()) {
            footer.setVisibleHeight(scroller.getCurrY());
            postInvalidate();
        }
        super.computeScroll();
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Each call builds a fresh FooterAdapter, but every wrapper shares the one footer view
        // created in init.
        wrapperAdapter = new FooterAdapter(adapter);
        super.setAdapter(wrapperAdapter);
    }

    public void setNewsBridge(NewsBridge newsBridge) {
        this.newsBridge = newsBridge;
        footer.setNewsBridge(newsBridge);
    }

    public void setFootChangeListener(FootChangeListener footChangeListener) {
        this.footChangeListener = footChangeListener;
    }

    @Override
    public void onFootChanged(int status, int height) {
        if (footChangeListener != null) {
            footChangeListener.onFootChanged(status, height);
        }
    }

    public void finishLoading() {
        if (footer != null) {
            footer.reset();
        }
    }

    public void collapseFooter() {
        animateFooterCollapse();
    }

    /**
     * When hidden, the footer collapses. When shown, the list scrolls to the last wrapper position
     * under the same position check, and then the footer is reset.
     */
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (!isVisibleToUser) {
            animateFooterCollapse();
        } else {
            if (getLastVisiblePosition() == getAdapter().getItemCount()) {
                scrollToPosition(getAdapter().getItemCount() - 1);
            }
            if (footer != null) {
                footer.reset();
            }
        }
    }

    public void setEnablePullLoad(boolean enablePullLoad) {
        this.enablePullLoad = enablePullLoad;
        if (enablePullLoad) {
            // Enabling this footer also calls the superclass's setPullLoadEnable with false.
            // Disabling it leaves the superclass setting as it was.
            super.setPullLoadEnable(false);
        }
    }
    
    /**
     * wrap the real adapter，add foot item
     */
    public class FooterAdapter extends Adapter<ViewHolder> {

        /**
         * Must differ from every view type the wrapped adapter returns, or those items would be
         * built as the footer.
         */
        private static final int FOOTER_VIEW_TYPE = 100001;

        private Adapter wrappedAdapter;

        FooterAdapter(Adapter adapter) {
            wrappedAdapter = adapter;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == FOOTER_VIEW_TYPE) {
                // Every footer holder wraps the same FooterView instance.
                return new FooterViewHolder(footer);
            } else {
                return wrappedAdapter.onCreateViewHolder(parent, viewType);
            }
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (getItemViewType(position) == FOOTER_VIEW_TYPE) {
                // Binding the footer position resets the footer instead of binding data.
                footer.reset();
            } else {
                wrappedAdapter.onBindViewHolder(holder, position);
            }
        }

        @Override
        public int getItemCount() {
            // One extra position for the footer, so an empty wrapped adapter still reports 1.
            return wrappedAdapter.getItemCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            // getAdapter() resolves to the enclosing view's adapter, which is this wrapper. With 5
            // wrapped items the count is 6, so position 5 is the footer and positions 0 to 4 pass
            // through.
            if (position == getAdapter().getItemCount() - 1) {
                return FOOTER_VIEW_TYPE;
            }
            return wrappedAdapter.getItemViewType(position);
        }

        @Override
        public long getItemId(int position) {
            if (getItemViewType(position) == FOOTER_VIEW_TYPE) {
                // The footer always gets the fixed id -1.
                return -1;
            } else {
                return wrappedAdapter.getItemId(position);
            }
        }

        @Override
        public void registerAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
            // Observers attach to the wrapped adapter, so its notify calls reach the RecyclerView
            // with the wrapped adapter's own positions.
            wrappedAdapter.registerAdapterDataObserver(observer);
        }

        @Override
        public void unregisterAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
            wrappedAdapter.unregisterAdapterDataObserver(observer);
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            wrappedAdapter.onAttachedToRecyclerView(recyclerView);
        }

        @Override
        public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
            wrappedAdapter.onDetachedFromRecyclerView(recyclerView);
        }

        @Override
        public void onViewAttachedToWindow(ViewHolder holder) {
            super.onViewAttachedToWindow(holder);
            wrappedAdapter.onViewAttachedToWindow(holder);
        }

        @Override
        public void onViewDetachedFromWindow(ViewHolder holder) {
            wrappedAdapter.onViewDetachedFromWindow(holder);
        }

        @Override
        public void onViewRecycled(ViewHolder holder) {
            wrappedAdapter.onViewRecycled(holder);
        }

        @Override
        public boolean onFailedToRecycleView(ViewHolder holder) {
            return wrappedAdapter.onFailedToRecycleView(holder);
        }

        class FooterViewHolder extends RecyclerView.ViewHolder {

            FooterViewHolder(View itemView) {
                super(itemView);
            }
        }
    }
}
