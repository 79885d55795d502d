/*
 * Reserves a strip below every row and paints a translucent grey bar in it under every attached
 * child except the last, starting a fixed 16dp from the row's left edge.
 */
package mms;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** A thin grey line under each row of a list but the last, inset from the left. */
public class ListDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();
    private final int height;
    private final int inset;

    public ListDecoration(Context context) {
        paint.setColor(0x1924242A);
        // One dp in pixels, with the fraction dropped but never less than 1: a density of 2.75
        // gives 2 px, and 0.75 gives 1 px.
        height = Math.max(1, (int) context.getResources().getDisplayMetrics().density);
        inset = DisplayUtils.dpToPx(context, 16);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Space is reserved under every row, the last one included, even though no line is drawn
        // under the last.
        outRect.set(0, 0, 0, height);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Stops one short of the child count, so the last attached child gets no line; that child
        // is the last visible row, which is not always the last item.
        for (int i = 0; i < parent.getChildCount() - 1; i++) {
            View child = parent.getChildAt(i);
            c.drawRect(child.getLeft() + inset, child.getBottom(), child.getRight(),
                    child.getBottom() + height, paint);
        }
    }
}
