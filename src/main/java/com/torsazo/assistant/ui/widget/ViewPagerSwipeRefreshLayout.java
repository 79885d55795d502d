/*
 * A swipe-to-refresh layout that stops intercepting a gesture once it turns mostly sideways,
 * leaving such drags to its children. It records the down point and on each move compares the
 * distances travelled; a drag judged horizontal stays so until the next down, up or cancel.
 */
package com.torsazo.assistant.ui.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class ViewPagerSwipeRefreshLayout extends SwipeRefreshLayout {
    private final int touchSlop;
    private float downY;
    private float downX;
    private boolean horizontalDrag;

    public ViewPagerSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                downX = ev.getX();
                horizontalDrag = false;
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                horizontalDrag = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (horizontalDrag) {
                    return false;
                }
                float currentY = ev.getY();
                float currentX = ev.getX();
                // difY is taken from X and difX from Y, so the test fires when sideways movement
                // passes the touch slop and exceeds the vertical movement.
                float difY = Math.abs(currentX - downX);
                float difX = Math.abs(currentY - downY);
                if (difY > touchSlop && difY > difX) {
                    horizontalDrag = true;
                    return false;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
