/*
 * Adds nothing to TemplateAdapter but an empty bindHolder hook that picture and ranking subclasses
 * override to fill a row.
 */
package mms;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

/**
 * Base of the answer lists of pictures and rankings.
 */
public abstract class TemplateListAdapter<T, VH extends RecyclerView.ViewHolder> extends TemplateAdapter<T, VH> {
    public TemplateListAdapter(Context context, T[] data) {
        super(context, data);
    }

    /** Fills a row; the base does nothing. */
    public void bindHolder(BaseViewHolder holder, int position) {
    }
}
