/*
 * ItemTouchHelper callback that allows only vertical drags inside the adapter's sortable range and
 * forwards each step to the adapter's onItemMove. It also tells DragSortViewHolder rows when a
 * drag starts and ends so they change their look. Long press and swipe are both off, so a drag
 * starts only when code asks the ItemTouchHelper to start one.
 */
package mms;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/** Lets the rows of a {@link DragSortAdapter}'s sortable section be dragged up and down in it. */
public class DragSortCallback extends ItemTouchHelper.Callback {
    private final DragSortAdapter adapter;

    public DragSortCallback(DragSortAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Position 0 is the header, and positions past getFollowedCount are outside the sortable
     * section. With no sections nothing moves, and NO_POSITION (-1) is rejected. With 3 followed
     * rows, positions 1 to 3 can move.
     */
    boolean isSortable(int position) {
        return adapter.getSectionCount() > 0 && position >= 1 && position <= adapter.getFollowedCount();
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Rows outside the range get flags 0 and cannot be picked up; the swipe flags are always
        // 0.
        return isSortable(viewHolder.getAdapterPosition())
                ? makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0) : 0;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source,
                          RecyclerView.ViewHolder target) {
        // Only the target is checked, because the source already passed getMovementFlags; a false
        // result tells the helper the move did not happen.
        return isSortable(target.getAdapterPosition())
                && adapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        adapter.onItemDismiss(viewHolder.getAdapterPosition());
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        // The idle state is ignored here; the row's look is restored in clearView instead.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE && viewHolder instanceof DragSortViewHolder) {
            ((DragSortViewHolder) viewHolder).onItemSelected();
        }
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Runs when the helper is done with the row, after a drop or a cancel, and restores its
        // look.
        if (viewHolder instanceof DragSortViewHolder) {
            ((DragSortViewHolder) viewHolder).onItemClear();
        }
    }
}
