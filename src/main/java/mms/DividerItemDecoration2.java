/*
 * Reserves room around each RecyclerView item in getItemOffsets and paints the divider drawable
 * into that room in onDraw, so the two methods must agree on sizes. The list modes offset each
 * item by insetTop+size+insetBottom (or insetLeft+size+insetRight) and draw the line after the
 * leading inset. The grid mode splits size between columns and paints every gap of the decorated
 * bounds. The last adapter item gets endSpace instead of divider room, and no line in the list
 * modes. All painting goes through draw(), which skips empty rectangles.
 */
package mms;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Dividers between the items of a list. Modes: {@link #VERTICAL_LIST} (a line of {@code size}
 * pixels under every item but the last), {@link #HORIZONTAL_LIST} (a line right of every item
 * but the last) and {@link #GRID} ({@code size} pixels between columns, a second spacing between
 * rows). Insets keep the line off the item's edges (left/right for a vertical list, top/bottom
 * for a horizontal one) and add space around it in the other direction. A transparent colour makes
 * the divider plain spacing.
 */
public class DividerItemDecoration2 extends RecyclerView.ItemDecoration {

    /**
     * Modes are compared by value; any mode other than the two list modes is laid out and drawn as
     * a grid.
     */
    public static final int VERTICAL_LIST = 0;
    public static final int HORIZONTAL_LIST = 1;
    public static final int GRID = 2;

    private final int mode;
    private final Drawable divider;
    private final int size;
    private final int insetLeft;
    private final int insetTop;
    private final int insetRight;
    private final int insetBottom;
    private final int rowSpacing;
    private final int endSpace;
    /**
     * Reused by every onDraw pass to receive each child's decorated bounds, so drawing allocates
     * no Rect per child.
     */
    private final Rect bounds = new Rect();

    /** The theme's list divider under every item of a vertical list. */
    public DividerItemDecoration2(Context context) {
        // Size -1 makes the thickness come from the theme drawable's intrinsic height.
        this(VERTICAL_LIST, themeDivider(context), -1, 0, 0, 0, 0, 0, 0);
    }

    /**
     * A divider of the given colour and size. The last argument is the left inset in the list
     * modes and the spacing between rows in {@link #GRID} mode.
     */
    public DividerItemDecoration2(int mode, int color, int size, int insetOrRowSpacing) {
        this(mode, new ColorDrawable(color), size,
                mode == GRID ? 0 : insetOrRowSpacing, 0, 0, 0,
                mode == GRID ? insetOrRowSpacing : 0, 0);
    }

    public DividerItemDecoration2(int mode, int color, int size, int insetLeft, int insetTop,
            int insetRight, int insetBottom) {
        this(mode, new ColorDrawable(color), size, insetLeft, insetTop, insetRight, insetBottom,
                0, 0);
    }

    /**
     * @param size the thickness; -1 takes the drawable's own
     * @param endSpace space after the last item
     */
    protected DividerItemDecoration2(int mode, Drawable divider, int size, int insetLeft,
            int insetTop, int insetRight, int insetBottom, int rowSpacing, int endSpace) {
        this.mode = mode;
        this.divider = divider;
        // A negative size takes the drawable's width for a horizontal list and its height
        // otherwise. A drawable with no intrinsic size, such as a ColorDrawable, which reports -1,
        // falls back to 1 pixel.
        if (size < 0) {
            int intrinsic = mode == HORIZONTAL_LIST ? divider.getIntrinsicWidth()
                    : divider.getIntrinsicHeight();
            size = intrinsic > 0 ? intrinsic : 1;
        }
        this.size = size;
        this.insetLeft = insetLeft;
        this.insetTop = insetTop;
        this.insetRight = insetRight;
        this.insetBottom = insetBottom;
        this.rowSpacing = rowSpacing;
        this.endSpace = endSpace;
    }

    /**
     * Reads the theme's listDivider attribute and recycles the TypedArray before returning; a
     * theme without one gets a plain ColorDrawable of a fixed colour.
     */
    static Drawable themeDivider(Context context) {
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        Drawable drawable = a.getDrawable(0);
        a.recycle();
        return drawable != null ? drawable : new ColorDrawable(0x1f000000);
    }

    /**
     * True only for the adapter's final position; with no adapter set, no item counts as last.
     */
    private static boolean isLast(View view, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.Adapter adapter = parent.getAdapter();
        return adapter != null && position == adapter.getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Cleared so that the sides this mode does not set stay zero.
        outRect.set(0, 0, 0, 0);
        boolean last = isLast(view, parent);
        if (mode == VERTICAL_LIST) {
            outRect.bottom = last ? endSpace : insetTop + size + insetBottom;
        } else if (mode == HORIZONTAL_LIST) {
            outRect.right = last ? endSpace : insetLeft + size + insetRight;
        } else {
            // Without a GridLayoutManager and its layout params, the item is treated as a single
            // full-width column, which gives zero side offsets.
            int spanCount = 1;
            int spanIndex = 0;
            RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
            if (layoutManager instanceof GridLayoutManager
                    && view.getLayoutParams() instanceof GridLayoutManager.LayoutParams) {
                spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
                spanIndex = ((GridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
            }
            int position = parent.getChildAdapterPosition(view);
            // Each column takes a share of size so that neighbouring right and left offsets add up
            // to size. With size 30 and 3 spans: span 0 gets left 0 and right 20, span 1 gets 10
            // and 10, span 2 gets 20 and 0, so every column loses 20 pixels. Integer division
            // keeps the shares whole.
            outRect.left = spanIndex * size / spanCount;
            outRect.right = size - (spanIndex + 1) * size / spanCount;
            // Adapter positions below spanCount are taken as the first row and get no top gap;
            // every later item gets rowSpacing above it.
            outRect.top = position >= spanCount ? rowSpacing : 0;
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Grid items are all painted, the last one included; the list modes leave the last
            // item without a line, which matches its endSpace offset.
            if (mode != GRID && isLast(child, parent)) {
                continue;
            }
            // Decorated bounds include the offsets from getItemOffsets plus the margins; the grid
            // branch paints them as the gaps.
            parent.getDecoratedBoundsWithMargins(child, bounds);
            int left = child.getLeft();
            int top = child.getTop();
            int right = child.getRight();
            int bottom = child.getBottom();
            if (mode == VERTICAL_LIST) {
                // The line starts insetTop below the child and spans the parent's width inside its
                // padding and the side insets.
                int lineTop = bottom + insetTop;
                draw(canvas, parent.getPaddingLeft() + insetLeft, lineTop,
                        parent.getWidth() - parent.getPaddingRight() - insetRight, lineTop + size);
            } else if (mode == HORIZONTAL_LIST) {
                int lineLeft = right + insetLeft;
                draw(canvas, lineLeft, parent.getPaddingTop() + insetTop, lineLeft + size,
                        parent.getHeight() - parent.getPaddingBottom() - insetBottom);
            } else {
                // Paints the right gap, then the left gap, then the top band over the child's
                // width, all from the decorated bounds. A zero offset gives an empty rectangle
                // that draw skips.
                draw(canvas, right, bounds.top, bounds.right, bounds.bottom);
                draw(canvas, bounds.left, bounds.top, left, bounds.bottom);
                draw(canvas, left, bounds.top, right, top);
            }
        }
    }

    private void draw(Canvas canvas, int left, int top, int right, int bottom) {
        // Empty or inverted rectangles are skipped, so nothing is painted for zero offsets or for
        // insets wider than the list.
        if (right > left && bottom > top) {
            divider.setBounds(left, top, right, bottom);
            divider.draw(canvas);
        }
    }
}
