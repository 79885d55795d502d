/*
 * Row holder whose drag look is changed only through its alpha, which DragSortCallback sets at the
 * start and end of a drag.
 */
package mms;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/** A row that can be dragged to another place; told when the drag takes and leaves it. */
public class DragSortViewHolder extends RecyclerView.ViewHolder {

    public DragSortViewHolder(View itemView) {
        super(itemView);
    }

    /** The row is being dragged: it is raised a little. */
    public void onItemSelected() {
        itemView.setAlpha(0.8f);
    }

    /**
     * Restores full opacity once the drag is over.
     */
    public void onItemClear() {
        itemView.setAlpha(1f);
    }
}
