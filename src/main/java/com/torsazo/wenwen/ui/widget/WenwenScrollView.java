/*
 * Reports this ScrollView's vertical scroll position to an OnScrollListener. While touched, it
 * reports on each touch event. After the finger lifts, it polls every 5 ms until the position
 * settles, so movement after release is reported too.
 */
package com.torsazo.wenwen.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

@SuppressLint("HandlerLeak")
public class WenwenScrollView extends ScrollView {

    private OnScrollListener onScrollListener;

    public static interface OnScrollListener {
        void onScroll(int scrollY);
    }

    private int lastScrollY;

    // Keeps polling the scroll position until it stops changing after the finger is lifted.
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // Reports the position on every tick but reschedules only while it differs from the
            // last read, so the resting position is reported once more before polling stops.
            int scrollY = WenwenScrollView.this.getScrollY();
            if (lastScrollY != scrollY) {
                lastScrollY = scrollY;
                handler.sendMessageDelayed(handler.obtainMessage(), 5);
            }
            if (onScrollListener != null) {
                onScrollListener.onScroll(scrollY);
            }

        };
    };

    public WenwenScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public WenwenScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WenwenScrollView(Context context) {
        super(context, null);
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (onScrollListener != null) {
            // lastScrollY is refreshed here only when a listener is set; it is the baseline that
            // the first poll after ACTION_UP compares against.
            lastScrollY = this.getScrollY();
            onScrollListener.onScroll(lastScrollY);
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
                handler.sendMessageDelayed(handler.obtainMessage(), 5);
                break;
        }
        return super.onTouchEvent(ev);
    }

}
