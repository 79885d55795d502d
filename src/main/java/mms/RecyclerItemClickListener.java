/*
 * Turns single taps on a RecyclerView's rows into item-click calls with the row view and its
 * adapter position, and watches touches without ever taking them from the list.
 */
package mms;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/** Tells the listener which item of a list was tapped (its view and adapter position). */
public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {
    /** An item was tapped. */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private final OnItemClickListener listener;
    private final GestureDetector detector;

    public RecyclerItemClickListener(Context context, OnItemClickListener listener) {
        this.listener = listener;
        // The detector returns true from onTouchEvent only for the up event that ends a single
        // tap, so drags and flings never count as clicks.
        this.detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView list, MotionEvent event) {
        View child = list.findChildViewUnder(event.getX(), event.getY());
        if (child != null && detector.onTouchEvent(event)) {
            int position = list.getChildAdapterPosition(child);
            // A row that is being removed or is not yet laid out has no adapter position, and is
            // skipped.
            if (position != RecyclerView.NO_POSITION) {
                listener.onItemClick(child, position);
            }
        }
        // Returning false never claims the gesture, so the list keeps scrolling and onTouchEvent
        // below is not needed.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView list, MotionEvent event) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallow) {
    }
}
