/*
 * Draws on top of its tab children. onPageScrolled stores the pager's position and offset and
 * invalidates, and onDraw then slides the indicator between the selected tab and the next by that
 * offset. Colours come from the colorizer when one is set, and otherwise cycle through the given
 * arrays by position.
 */
package mms;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

import com.torsazo.assistant.iot.view.SlidingTabLayout;

/**
 * The row of tabs inside a {@link SlidingTabLayout}: it draws a bar under the selected tab (moving
 * with the pager's scroll, in the colorizer's or the given colours) and a thin divider between
 * tabs.
 */
public class TabStrip extends LinearLayout {
    private final Paint indicatorPaint = new Paint();
    private final Paint dividerPaint = new Paint();
    private final int indicatorHeight;
    private final int dividerWidth;
    private SlidingTabLayout.TabColorizer colorizer;
    private int[] indicatorColors = {0xFF33B5E5};
    private int[] dividerColors = {0x20000000};
    private int selectedPosition;
    private float selectionOffset;

    public TabStrip(Context context) {
        super(context);
        // LinearLayout skips onDraw unless told otherwise, and then nothing here would be drawn.
        setWillNotDraw(false);
        float density = getResources().getDisplayMetrics().density;
        // 3 dp in pixels: 6 px at density 2.
        indicatorHeight = (int) (3 * density);
        // At least 1 px: density 0.75 gives (int) 0.75 = 0, which is raised to 1.
        dividerWidth = Math.max(1, (int) density);
    }

    public void setTabColorizer(SlidingTabLayout.TabColorizer colorizer) {
        this.colorizer = colorizer;
        invalidate();
    }

    public void setSelectedIndicatorColors(int... colors) {
        // Dropping the colorizer lets the given colours take effect.
        colorizer = null;
        indicatorColors = colors;
        invalidate();
    }

    public void setDividerColors(int... colors) {
        dividerColors = colors;
        invalidate();
    }

    /** The pager is offset (0..1) of the way from tab position to the next. */
    public void onPageScrolled(int position, float offset) {
        selectedPosition = position;
        selectionOffset = offset;
        invalidate();
    }

    private int indicatorColor(int position) {
        return colorizer != null ? colorizer.getIndicatorColor(position)
                : indicatorColors[position % indicatorColors.length];
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getChildCount();
        if (count == 0) {
            return;
        }
        int height = getHeight();
        // Clamped, so a position past the last tab draws under the last one.
        View selected = getChildAt(Math.min(selectedPosition, count - 1));
        int left = selected.getLeft();
        int right = selected.getRight();
        if (selectionOffset > 0f && selectedPosition < count - 1) {
            View next = getChildAt(selectedPosition + 1);
            // Blends toward the next tab: offset 0.25, going from a tab at 0..100 to one at
            // 100..250, gives 25..137.
            left = (int) (selectionOffset * next.getLeft() + (1f - selectionOffset) * left);
            right = (int) (selectionOffset * next.getRight() + (1f - selectionOffset) * right);
        }
        indicatorPaint.setColor(indicatorColor(selectedPosition));
        canvas.drawRect(left, height - indicatorHeight, right, height, indicatorPaint);
        // Dividers sit right of each tab but the last and cover the middle half of the height: 12
        // to 36 px for a 48 px strip.
        int dividerTop = height / 4;
        for (int i = 0; i < count - 1; i++) {
            View child = getChildAt(i);
            dividerPaint.setColor(dividerColors[i % dividerColors.length]);
            canvas.drawRect(child.getRight(), dividerTop, child.getRight() + dividerWidth,
                    height - dividerTop, dividerPaint);
        }
    }
}
