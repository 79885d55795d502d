/*
 * RecyclerView adapter that reorders the caller's list in place. Its ItemTouchHelper allows only
 * vertical drags, with no swipes and no long-press start. A drag begins when a row's handle is
 * pressed, and each move the helper reports goes through move, which shifts the list and notifies
 * the adapter. The caller must attach getItemTouchHelper to the RecyclerView before handle drags
 * can work.
 */
package mms;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Collections;
import java.util.List;

/**
 * The band's pages in their order, which the user changes by dragging a row by its handle; the
 * order is kept in the list the adapter was given.
 */
public class PagesAdapter extends RecyclerView.Adapter<PagesAdapter.Holder> {
    public interface OnStartDragListener {
        void onStartDrag();
    }

    private final List<BandPage> pages;
    private final OnStartDragListener dragListener;
    private final ItemTouchHelper itemTouchHelper;

    public PagesAdapter(List<BandPage> pages, OnStartDragListener dragListener) {
        // Kept by reference, so the caller's list reflects every reorder.
        this.pages = pages;
        this.dragListener = dragListener;
        // Drag flags are up and down only, and the swipe directions are 0, so swiping never starts
        // and onSwiped stays empty.
        this.itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(
                ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0) {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder from,
                    RecyclerView.ViewHolder to) {
                move(from.getAdapterPosition(), to.getAdapterPosition());
                // Returning true tells the helper the move happened, so it goes on tracking the
                // dragged row from its new position.
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            }

            @Override
            public boolean isLongPressDragEnabled() {
                return false;
            }
        });
    }

    public ItemTouchHelper getItemTouchHelper() {
        return itemTouchHelper;
    }

    /** Moves the page at one position to another, the pages between it moving up or down by one. */
    public void move(int from, int to) {
        // Out-of-range or equal positions change nothing and send no notification.
        if (from < 0 || to < 0 || from >= pages.size() || to >= pages.size() || from == to) {
            return;
        }
        if (from < to) {
            // Adjacent swaps carry the page along. For example, moving from 1 to 3 in [A,B,C,D]
            // gives [A,C,B,D] and then [A,C,D,B].
            for (int i = from; i < to; i++) {
                Collections.swap(pages, i, i + 1);
            }
        } else {
            for (int i = from; i > to; i--) {
                Collections.swap(pages, i, i - 1);
            }
        }
        // One notifyItemMoved covers the whole shift, because the swaps amount to a single remove
        // and insert.
        notifyItemMoved(from, to);
    }

    @Override
    public int getItemCount() {
        return pages.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ticwearmirror_item_band_page, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.name.setText(pages.get(position).nameRes);
        holder.handle.setOnTouchListener((View v, MotionEvent event) -> {
            // Only the press starts the drag; returning false leaves the touch event unconsumed.
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                itemTouchHelper.startDrag(holder);
                if (dragListener != null) {
                    dragListener.onStartDrag();
                }
            }
            return false;
        });
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final View handle;

        Holder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.ticwearmirror_page_name);
            handle = itemView.findViewById(R.id.ticwearmirror_page_handle);
        }
    }
}
