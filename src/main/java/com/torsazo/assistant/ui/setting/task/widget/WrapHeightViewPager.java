/*
 * A ViewPager whose height follows the selected page when its adapter is a FragmentPagerAdapter.
 * The page-change listener stores the selected index and requests a layout, and onMeasure then
 * measures the child at that index and uses its height. With another adapter, an index outside the
 * adapter count, or no child at that index, it falls back to ViewPager's own measuring.
 */
package com.torsazo.assistant.ui.setting.task.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.NestedScrollingChild;
import android.support.v4.view.NestedScrollingParent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import mms.Logger;

public class WrapHeightViewPager extends ViewPager
        implements NestedScrollingChild, NestedScrollingParent {

    /**
     * Starts at 0, so the first page sets the height before any selection event arrives.
     */
    private int currentPosition = 0;
    public WrapHeightViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(pageListener);
    }

    public WrapHeightViewPager(@NonNull Context context) {
        this(context, null);
    }

    @Override public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeOnPageChangeListener(pageListener);
    }

    /**
     * Registered in the constructor and removed when the view is detached from the window.
     */
    private ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override public void onPageScrolled(int i, float v, int i1) {
        }

        @Override public void onPageSelected(int i) {
            currentPosition = i;
            requestLayout();
        }

        @Override public void onPageScrollStateChanged(int i) {
        }
    };

    @Override public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Logger.d("WrapHeightViewPager", "onMeasure >>> ");

        PagerAdapter adapter = getAdapter();
        if (adapter == null || !(adapter instanceof FragmentPagerAdapter)) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        int height = 0;
        if (currentPosition < 0 || currentPosition >= adapter.getCount()) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        // A null child, as when pages are not yet attached, falls back to the default measure.
        View childOfPosition = getChildAt(currentPosition);
        if (childOfPosition == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        childOfPosition.measure(widthMeasureSpec, heightMeasureSpec);
        height = childOfPosition.getMeasuredHeight();

        // The height is the child's height measured with the pager's own specs, so the pager wraps
        // the shown page.
        setMeasuredDimension(widthMeasureSpec, height);
    }
}
