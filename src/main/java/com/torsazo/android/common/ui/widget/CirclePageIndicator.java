/*
 * Draws evenly spaced dots and colors the one at the current index. The count comes from
 * setIndicatorCount when one is set, otherwise from the attached pager's adapter. The current
 * index is read from the pager when it is attached and then kept up to date through
 * onPageSelected.
 */
package com.torsazo.android.common.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots, one per page of a view pager (or a set count), the current page's filled.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

    static final int COLOR_SELECTED = 0xFF43A047;
    static final int COLOR_NORMAL = 0xFFBDBDBD;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager pager;
    /**
     * -1 means no fixed count, so dotCount falls back to the pager.
     */
    private int count = -1;
    private int current;

    public CirclePageIndicator(Context context) {
        super(context);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager viewPager) {
        if (pager != null) {
            // Detaches from the previous pager so its page changes no longer move these dots.
            pager.removeOnPageChangeListener(this);
        }
        pager = viewPager;
        pager.addOnPageChangeListener(this);
        // onPageSelected fires only on later changes, so the page already shown is read here.
        current = pager.getCurrentItem();
        invalidate();
    }

    /** Shows this many dots, whatever the pager holds. */
    public void setIndicatorCount(int count) {
        this.count = count;
        requestLayout();
        invalidate();
    }

    int dotCount() {
        if (count >= 0) {
            return count;
        }
        // With no pager or no adapter yet there are 0 dots, and onDraw then draws nothing.
        return pager == null || pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
    }

    int currentDot() {
        return current;
    }

    @Override
    public void onPageSelected(int position) {
        current = position;
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Keeps at least one dot's width so an empty indicator still takes space.
        int dots = Math.max(dotCount(), 1);
        setMeasuredDimension(resolveSize((int) (dots * 14 * density), widthMeasureSpec),
                resolveSize((int) (14 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int dots = dotCount();
        if (dots == 0) {
            return;
        }
        float step = getWidth() / (float) dots;
        // For example, 70 by 14 px with 5 dots gives a step of 14, a radius of 3.5 and centres at
        // 7, 21, 35, 49 and 63. A current index at or past the count colors no dot.
        float radius = Math.min(step, getHeight()) / 4f;
        for (int i = 0; i < dots; i++) {
            paint.setColor(i == current ? COLOR_SELECTED : COLOR_NORMAL);
            canvas.drawCircle(step * i + step / 2, getHeight() / 2f, radius, paint);
        }
    }
}
