/*
 * A pager that turns away all touch gestures until setScrollingEnabled(true). Pages can still be
 * changed in code through setCurrentItem either way.
 */
package com.torsazo.assistant.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A view pager whose pages change only in code (or by swiping once scrolling is enabled).
 */
public class NonScrollViewPager extends ViewPager {

    /**
     * False by default, so a new pager ignores swipes.
     */
    private boolean scrollingEnabled;

    public NonScrollViewPager(Context context) {
        super(context);
    }

    public NonScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollingEnabled(boolean enabled) {
        scrollingEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // When disabled, both touch methods return false without asking ViewPager, so it neither
        // takes touches from its pages nor drags them.
        return scrollingEnabled && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return scrollingEnabled && super.onTouchEvent(event);
    }
}
