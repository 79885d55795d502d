/*
 * Item decoration that gives every row a gap of size pixels below it and fills the gap with a bar
 * of the given colour. The bar spans the list's padded width minus inset at each side.
 */
package mms;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A line of {@code size} pixels below every row of a vertical list, inset by {@code inset} pixels
 * on both sides. Orientation 0 is vertical, the only one the lists use.
 */
public class ListDivider extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();
    private final int size;
    private final int inset;

    public ListDivider(int orientation, int color, int size, int inset) {
        this.size = size;
        this.inset = inset;
        paint.setColor(color);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, size);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft() + inset;
        // Both ends come from the parent rather than the child, so every line has the same extent:
        // with width 1080, no padding and inset 32, each runs from 32 to 1048.
        int right = parent.getWidth() - parent.getPaddingRight() - inset;
        // Every attached child gets a line, the last included, matching the gap reserved in
        // getItemOffsets.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int top = child.getBottom();
            canvas.drawRect(left, top, right, top + size, paint);
        }
    }
}
