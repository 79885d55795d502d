/*
 * A NestedScrollView that detects an upward pull past the bottom of its content. During such a
 * drag it adds bottom padding equal to the drag distance and scrolls by that amount. Once the pull
 * exceeds 100 pixels, it tells the listener once per gesture. Lifting or cancelling the touch
 * clears the padding and the per-gesture state.
 */
package com.torsazo.ticpod.ui.tools;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class ToolsScrollView extends NestedScrollView {
    /**
     * Raw screen Y of the finger at ACTION_DOWN. It is the reference point for the drag distance.
     */
    private float startY;

    private OnTargetListener listener;
    /**
     * Set once the listener has fired in the current gesture, so it cannot fire twice before the
     * finger lifts.
     */
    private boolean targetReached;

    public ToolsScrollView(Context context) {
        super(context);
    }

    public ToolsScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ToolsScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public interface OnTargetListener {
        void onTarget();
    }

    public void setListener(OnTargetListener listener) {
        this.listener = listener;
    }

    /**
     * The reset runs for every up or cancel, even when a child consumed the gesture and
     * interception never saw it. After the padding is removed, scrollBy(0, 0) goes through
     * NestedScrollView's range-clamped scrollTo and pulls the offset back into the smaller range.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handled = super.dispatchTouchEvent(ev);
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            startY = 0;
            targetReached = false;
            setPadding(0, 0, 0, 0);
            scrollBy(0, 0);
        }
        return handled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startY = ev.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                startY = 0;
                targetReached = false;
                setPadding(0, 0, 0, 0);
                scrollBy(0, 0);
                break;
            case MotionEvent.ACTION_MOVE:
                final ViewConfiguration configuration = ViewConfiguration.get(getContext());
                // A negative dy means the finger moved up. For example, a down at 900 and a move
                // at 780 give dy = -120.
                float dy = ev.getRawY() - startY;
                if (dy > 0) {
                    return super.onInterceptTouchEvent(ev);
                }

                // case 1 should intercept the event, fall to default;
                // case 2 should not intercept the event, return false
                if (getPaddingBottom() <= 0 && canScrollVertically(1)) {
                    return super.onInterceptTouchEvent(ev);
                } else if (Math.abs(dy) < configuration.getScaledTouchSlop()) {
                    return false;
                } else if (targetReached) {
                    return false;
                }

                if (dy < 0) {
                    // The padding and scroll both follow the drag distance. At dy = -60 the bottom
                    // gains 60 pixels of space and the view scrolls 60 pixels into it, and the
                    // pull is not intercepted. At dy = -120 the target is reached, the listener
                    // fires, and later moves return false until the gesture resets.
                    setPadding(0, 0, 0, (int) Math.abs(dy));
                    scrollBy(0, (int) Math.abs(dy));
                    if (Math.abs(dy) > 100) {
                        targetReached = true;
                        if (listener != null) {
                            listener.onTarget();
                        }
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
