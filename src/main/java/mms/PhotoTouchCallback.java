/*
 * ItemTouchHelper callback that lets pictures in a list be dragged and reordered through
 * BaseDragAdapter, with swiping off. Drag directions depend on the layout manager, moves go to
 * onItemMove, and holders implementing ItemDragListener are told when a drag starts and ends.
 * While dragging, drawing goes to the OnChildDrawListener if one is set, otherwise to the default
 * drawing.
 */
package mms;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * Drags the pictures of a grid to other places (started by the list with a long press); the
 * dragged row is drawn by the listener.
 */
public class PhotoTouchCallback extends ItemTouchHelper.Callback {

    /** Draws the row being dragged. */
    public interface OnChildDrawListener {
        void onChildDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                float dX, float dY, int actionState, boolean isCurrentlyActive);
    }

    private final BaseDragAdapter adapter;
    private OnChildDrawListener listener;

    public PhotoTouchCallback(Context context, BaseDragAdapter adapter) {
        this.adapter = adapter;
    }

    public void setOnChildDrawListener(OnChildDrawListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // ItemTouchHelper never starts a drag on its own here; code must call its startDrag for a
        // holder.
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder holder) {
        // Grids may drag in all four directions, other layouts only up and down.
        int drag = recyclerView.getLayoutManager() instanceof GridLayoutManager
                ? ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT
                : ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        // Rows below the header count plus the data count can drag, and swipe flags are always
        // zero. With 1 header and 9 pictures, positions 0 to 9 can move and position 10 cannot.
        return holder.getAdapterPosition() < adapter.getHeaderCount()
                + adapter.getDataCount() ? makeMovementFlags(drag, 0) : 0;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
        // The adapter's answer is returned; true tells ItemTouchHelper the move took place.
        return adapter.onItemMove(from.getAdapterPosition(), to.getAdapterPosition());
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder holder, int direction) {
        adapter.onItemDismiss(holder.getAdapterPosition());
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder holder, int actionState) {
        // Any state other than idle notifies the holder before the default handling runs.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE && holder instanceof ItemDragListener) {
            ((ItemDragListener) holder).onItemSelected();
        }
        super.onSelectedChanged(holder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder holder) {
        // The default reset of the view runs first, then the holder is told the drag has ended.
        super.clearView(recyclerView, holder);
        if (holder instanceof ItemDragListener) {
            ((ItemDragListener) holder).onItemClear();
        }
    }

    @Override
    public void onChildDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.ViewHolder holder,
            float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if (listener != null && actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
            listener.onChildDraw(canvas, recyclerView, holder, dX, dY, actionState, isCurrentlyActive);
        } else {
            super.onChildDraw(canvas, recyclerView, holder, dX, dY, actionState, isCurrentlyActive);
        }
    }
}
