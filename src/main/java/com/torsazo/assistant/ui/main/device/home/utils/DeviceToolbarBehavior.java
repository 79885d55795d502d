/*
 * Fades the background of the view this behavior is attached to as a RecyclerView inside a
 * CoordinatorLayout scrolls. onStartNestedScroll accepts only vertical nested scrolls, so only
 * those reach onNestedScroll. onNestedScroll turns the list's scroll offset, measured against the
 * height of its first attached child, into a background alpha from 0 to 255.
 */
package com.torsazo.assistant.ui.main.device.home.utils;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class DeviceToolbarBehavior extends CoordinatorLayout.Behavior<View> {

    public DeviceToolbarBehavior() {
        super();
    }

    public DeviceToolbarBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child,
                                       @NonNull View directTargetChild, @NonNull View target, int nestedScrollAxes) {
        //返回true，坚挺垂直滚动事件
        return (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedPreScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child,
                                  @NonNull View target, int dx, int dy, @NonNull int[] consumed) {
        //dx水平方向滑动的像素，dy垂直方向滚动的像素（手指向上滑动dy>0,向下滑动dy<0,停止时为0）
    }

    @Override
    public void onNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View target,
                               int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {

        if (target instanceof RecyclerView) {
            RecyclerView recyclerView = (RecyclerView) target;
            boolean toBottom = recyclerView.canScrollVertically(1);
            boolean toTop = recyclerView.canScrollVertically(-1);
            // The list cannot scroll further up and this step moved it down or not at all, so it
            // sits at its top and the background becomes fully transparent.
            if (!toTop && dyConsumed <= 0) {
                child.getBackground().setAlpha(0);
            } else {
                View view = recyclerView.getChildAt(0);
                int viewH = view.getHeight();
                // Worked example: an offset of 150 px with a first child 300 px high gives 0.5,
                // and 0.5 * 255 gives alpha 127. Offsets beyond the child height clamp to 255.
                // This branch expects child to have a background and the list to have at least one
                // attached child.
                double percent = Math.abs(recyclerView.computeVerticalScrollOffset()) * 1.0 / viewH;
                int alpha = Math.min((int) (percent * 255), 255);
                child.getBackground().setAlpha(alpha);
            }
        }
    }
}
