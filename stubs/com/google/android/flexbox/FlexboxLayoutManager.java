// Replacement for the flexbox library's layout manager (the version served is for androidx, not
// the support RecyclerView the code uses). It lays items out left to right in a row and, with
// wrap on, starts a new row where the next item would pass the right edge; it scrolls
// vertically. c(int) and d(int) are the names the callers use for setFlexDirection and
// setFlexWrap; rows (direction 0) are the one direction laid out.
package com.google.android.flexbox;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class FlexboxLayoutManager extends RecyclerView.LayoutManager {

    public static final int NOWRAP = 0;
    public static final int WRAP = 1;

    private int flexDirection;
    private int flexWrap = NOWRAP;
    private int scrollOffset;
    private int contentHeight;

    /**
     * Starts with wrap off, unlike the flexbox library, whose layout manager made from a context
     * starts in row direction with wrap on.
     */
    public FlexboxLayoutManager(Context context) {
    }

    /** setFlexDirection. */
    public void c(int flexDirection) {
        this.flexDirection = flexDirection;
        requestLayout();
    }

    /** setFlexWrap: WRAP or NOWRAP. */
    public void d(int flexWrap) {
        this.flexWrap = flexWrap;
        requestLayout();
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = 0;
        int rowHeight = 0;
        // Lays out and keeps every item, not only those in view, unlike the library, which
        // recycles items scrolled out of sight.
        for (int i = 0; i < state.getItemCount(); i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int w = getDecoratedMeasuredWidth(child) + params.leftMargin + params.rightMargin;
            int h = getDecoratedMeasuredHeight(child) + params.topMargin + params.bottomMargin;
            if (flexWrap == WRAP && x > 0 && x + w > width) {
                x = 0;
                y += rowHeight;
                rowHeight = 0;
            }
            int left = getPaddingLeft() + x;
            int top = getPaddingTop() + y;
            layoutDecoratedWithMargins(child, left, top, left + w, top + h);
            x += w;
            rowHeight = Math.max(rowHeight, h);
        }
        contentHeight = y + rowHeight;
        int offset = scrollOffset;
        scrollOffset = 0;
        scrollVerticallyBy(offset, recycler, state);
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler,
            RecyclerView.State state) {
        int visible = getHeight() - getPaddingTop() - getPaddingBottom();
        int max = Math.max(0, contentHeight - visible);
        int delta = Math.max(-scrollOffset, Math.min(max - scrollOffset, dy));
        scrollOffset += delta;
        offsetChildrenVertical(-delta);
        return delta;
    }
}
