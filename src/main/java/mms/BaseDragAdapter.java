/*
 * Defines what a drag-sort list adapter must expose so rows can be moved: counts of data and
 * header rows, a move that may refuse, and a dismissal.
 */
package mms;

import android.support.v7.widget.RecyclerView;

/** A list whose rows can be dragged to another place (see {@link PhotoTouchCallback}). */
public abstract class BaseDragAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** The rows of data, without headers or the adding row. */
    public abstract int getDataCount();

    /**
     * Header rows are counted apart from getDataCount.
     */
    public abstract int getHeaderCount();

    /** Moves a row; false when it may not go there. */
    public abstract boolean onItemMove(int fromPosition, int toPosition);

    public abstract void onItemDismiss(int position);
}
