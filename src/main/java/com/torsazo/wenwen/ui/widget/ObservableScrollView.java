/*
 * Passes the vertical scroll offset and the touch phases on to one optional Callbacks. The super
 * calls still run either way, so scrolling works whether or not a listener is set.
 */
package com.torsazo.wenwen.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * A scroll view that reports its scrolling and the finger going down and up.
 */
public class ObservableScrollView extends ScrollView {
    private Callbacks callbacks;

    public interface Callbacks {
        void onScrollChanged(int scrollY);

        void onDownMotionEvent();

        void onUpOrCancelMotionEvent();
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallbacks(Callbacks callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Only the new vertical offset t is passed on; the horizontal and old values are dropped.
        if (callbacks != null) {
            callbacks.onScrollChanged(t);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (callbacks != null) {
            // Using the masked action keeps pointer-index bits from hiding DOWN and UP; moves and
            // extra-finger events report nothing.
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    callbacks.onDownMotionEvent();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    callbacks.onUpOrCancelMotionEvent();
                    break;
            }
        }
        // The callbacks run before the scroll view handles the event, and its return value is
        // passed back unchanged.
        return super.onTouchEvent(ev);
    }
}
