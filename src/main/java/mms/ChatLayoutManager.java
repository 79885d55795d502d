/*
 * A LinearLayoutManager for the chat list that can switch its smooth scrolls to a faster scroller.
 */
package mms;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;

/**
 * The chat list's layout: a vertical list whose smooth scrolls, once auto scroll is set, run at a
 * quarter of the usual time per pixel, so a jump to the newest entry is quick.
 */
public class ChatLayoutManager extends LinearLayoutManager {
    /**
     * Off by default, so smooth scrolls behave as in LinearLayoutManager until
     * setAutoScroll(true).
     */
    private boolean autoScroll;

    public ChatLayoutManager(Context context) {
        super(context);
    }

    public void setAutoScroll(boolean autoScroll) {
        this.autoScroll = autoScroll;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        if (!autoScroll) {
            super.smoothScrollToPosition(recyclerView, state, position);
            return;
        }
        // A new scroller is made per call. calculateSpeedPerPixel returns milliseconds per pixel,
        // so dividing it by 4 quarters the time: a 1000-pixel scroll at 0.2 ms per pixel takes 50
        // ms instead of 200 ms.
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                return super.calculateSpeedPerPixel(displayMetrics) / 4;
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
