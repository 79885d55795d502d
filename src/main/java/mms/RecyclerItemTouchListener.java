/*
 * Reports a single tap on a list row to the listener with the row view and its adapter position,
 * and lets every touch go on to the list.
 */
package mms;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/** Tells taps on the rows of a list, with the row's position. */
public class RecyclerItemTouchListener implements RecyclerView.OnItemTouchListener {

    public interface OnItemClickListener {
        void onItemClick(View itemView, int position);
    }

    private final OnItemClickListener listener;
    private final GestureDetector detector;

    public RecyclerItemTouchListener(Context context, OnItemClickListener listener) {
        this.listener = listener;
        // Because onSingleTapUp returns true, the detector answers true only when the finger lifts
        // at the end of a single tap.
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView list, MotionEvent event) {
        View child = list.findChildViewUnder(event.getX(), event.getY());
        // With no listener, taps are ignored; the detector is fed only when a row lies under the
        // touch, because the checks short-circuit.
        if (child != null && listener != null && detector.onTouchEvent(event)) {
            listener.onItemClick(child, list.getChildAdapterPosition(child));
        }
        // Returning false keeps the gesture with the list, so scrolling and the rows' own clicks
        // still work.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView list, MotionEvent event) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallow) {
    }
}
