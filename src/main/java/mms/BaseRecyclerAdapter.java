/*
 * A RecyclerAdapter whose whole entry array can be swapped.
 */
package mms;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

/**
 * An answer list whose entries its card replaces or grows page by page.
 */
public abstract class BaseRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerAdapter<T, VH> {
    public BaseRecyclerAdapter(Context context, T[] data) {
        super(context, data);
    }

    /** Replaces the entries; the caller tells the list what changed. */
    public void setItems(T[] items) {
        // Both data and items are set, so the two RecyclerAdapter fields always point at the same
        // array.
        this.data = items;
        this.items = items;
    }

    /**
     * Replaces the entries with a longer page of them; with notify, the list is told at once.
     */
    public void updateItems(T[] items, Object owner, boolean notify) {
        setItems(items);
        // Without notify, the list keeps showing the old rows until the caller notifies it.
        if (notify) {
            notifyDataSetChanged();
        }
    }
}
