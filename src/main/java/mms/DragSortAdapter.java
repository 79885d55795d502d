/*
 * Contract between a sortable list adapter and DragSortCallback. The callback calls onItemMove
 * while a row is dragged and checks getSectionCount and getFollowedCount to decide which positions
 * may move.
 */
package mms;

import android.support.v7.widget.RecyclerView;

/**
 * A list whose first section (after its header row, the rows 1 to {@link #getFollowedCount()})
 * can be put in order by dragging.
 */
public abstract class DragSortAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** Moves a row; returns whether it moved. */
    public abstract boolean onItemMove(int fromPosition, int toPosition);

    /**
     * Called by DragSortCallback.onSwiped with the swiped row's adapter position.
     */
    public abstract void onItemDismiss(int position);

    /** How many rows the sortable section has. */
    public abstract int getFollowedCount();

    /** How many sections can be sorted. */
    public abstract int getSectionCount();
}
