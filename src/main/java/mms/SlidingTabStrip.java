/*
 * Draws, under a LinearLayout of tab views, a coloured bar at the bottom of the selected tab and
 * short vertical dividers between tabs. The pager feeds onViewPagerPageChanged with a page and a
 * fraction, and onDraw reads that stored pair to slide the bar's edges and colour linearly from
 * the selected tab toward the next. Indicator colours come from the custom colorizer when one is
 * set, else from the colour array cycled by position. Each setter calls invalidate so the next
 * draw uses the new values.
 */
package mms;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

import com.torsazo.ticpod.ui.SlidingTabLayout;

/**
 * The row of tabs inside a {@link SlidingTabLayout}: it draws the selected tab's indicator line,
 * sliding between two tabs while the pager scrolls, and a divider between tabs.
 */
public class SlidingTabStrip extends LinearLayout {
    private static final int INDICATOR_DP = 2;
    private static final int DIVIDER_DP = 1;

    private final Paint indicatorPaint = new Paint();
    private final Paint dividerPaint = new Paint();
    private final int indicatorHeight;
    private final int dividerWidth;
    private int[] indicatorColors = {0xff0fc5b1};
    private int[] dividerColors = {0x1a000000};
    private SlidingTabLayout.TabColorizer customColorizer;
    private int selectedPosition;
    private float selectionOffset;

    public SlidingTabStrip(Context context) {
        super(context);
        // LinearLayout skips onDraw by default as a container; clearing this flag lets the
        // indicator and dividers be drawn.
        setWillNotDraw(false);
        float density = getResources().getDisplayMetrics().density;
        // Pixel sizes are fixed at construction from the screen density: at density 2.0 the bar is
        // 4 px high and the divider 2 px wide.
        indicatorHeight = (int) (INDICATOR_DP * density);
        // Truncation could give 0 at low density (0.75 is cast to 0), so the divider is kept at
        // least 1 px wide.
        dividerWidth = Math.max(1, (int) (DIVIDER_DP * density));
    }

    public void setCustomTabColorizer(SlidingTabLayout.TabColorizer colorizer) {
        customColorizer = colorizer;
        invalidate();
    }

    public void setSelectedIndicatorColors(int... colors) {
        // indicatorColor prefers the colorizer, so it is dropped here or these colours would never
        // show.
        customColorizer = null;
        indicatorColors = colors;
        invalidate();
    }

    public void setDividerColors(int... colors) {
        dividerColors = colors;
        invalidate();
    }

    /** The pager shows {@code position}, moved {@code offset} of the way to the next page. */
    public void onViewPagerPageChanged(int position, float offset) {
        selectedPosition = position;
        selectionOffset = offset;
        invalidate();
    }

    private int indicatorColor(int position) {
        return customColorizer != null ? customColorizer.getIndicatorColor(position)
                : indicatorColors[position % indicatorColors.length];
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getChildCount();
        // Nothing is drawn while there are no tabs or the stored position is past the last tab;
        // the dividers are skipped then too.
        if (count == 0 || selectedPosition >= count) {
            return;
        }
        View selected = getChildAt(selectedPosition);
        float left = selected.getLeft();
        float right = selected.getRight();
        int color = indicatorColor(selectedPosition);
        // Mid-swipe, the edges move linearly toward the next tab: offset 0.25 from a tab spanning
        // 0–100 to one spanning 100–200 gives 25–125. The last tab has no next tab, so it keeps
        // its own edges.
        if (selectionOffset > 0f && selectedPosition < count - 1) {
            View next = getChildAt(selectedPosition + 1);
            left = selectionOffset * next.getLeft() + (1f - selectionOffset) * left;
            right = selectionOffset * next.getRight() + (1f - selectionOffset) * right;
            // blend puts the offset's weight on the next tab's colour, so the colour reaches it as
            // the offset reaches 1.
            color = blend(indicatorColor(selectedPosition + 1), color, selectionOffset);
        }
        indicatorPaint.setColor(color);
        canvas.drawRect(left, getHeight() - indicatorHeight, right, getHeight(), indicatorPaint);
        // One divider sits at the right edge of every tab but the last, over the middle half of
        // the height, with colours cycling by index.
        for (int i = 0; i < count - 1; i++) {
            View child = getChildAt(i);
            dividerPaint.setColor(dividerColors[i % dividerColors.length]);
            canvas.drawRect(child.getRight(), getHeight() / 4f, child.getRight() + dividerWidth,
                    getHeight() * 3 / 4f, dividerPaint);
        }
    }

    /** {@code ratio} of color1 and the rest of color2, channel by channel. */
    static int blend(int color1, int color2, float ratio) {
        float inverse = 1f - ratio;
        // Each channel is shifted down, masked to 0–255, mixed and truncated: red 200 and 100 at
        // ratio 0.25 give 50 + 75 = 125. The unsigned shift and mask keep alpha in 0–255 even when
        // the int is negative.
        int a = (int) (((color1 >>> 24) & 0xff) * ratio + ((color2 >>> 24) & 0xff) * inverse);
        int r = (int) (((color1 >> 16) & 0xff) * ratio + ((color2 >> 16) & 0xff) * inverse);
        int g = (int) (((color1 >> 8) & 0xff) * ratio + ((color2 >> 8) & 0xff) * inverse);
        int b = (int) ((color1 & 0xff) * ratio + (color2 & 0xff) * inverse);
        return (a << 24) | (r << 16) | (g << 8) | b;
    }
}
