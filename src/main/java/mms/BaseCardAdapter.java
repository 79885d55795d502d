/*
 * Adds only an array-taking constructor to RecyclerAdapter, for the answer-list adapters.
 */
package mms;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

/**
 * Base of the answer lists whose rows are bound from items[position].
 */
public abstract class BaseCardAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerAdapter<T, VH> {
    public BaseCardAdapter(Context context, T[] items) {
        super(context, items);
    }
}
