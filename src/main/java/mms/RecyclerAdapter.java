/*
 * Fixes TemplateAdapter's view holder type to a RecyclerView holder and passes the context and
 * data array straight to it.
 */
package mms;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

/**
 * Base of the answer lists that their card fills through createAdapter.
 */
public abstract class RecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends TemplateAdapter<T, VH> {
    public RecyclerAdapter(Context context, T[] data) {
        super(context, data);
    }
}
