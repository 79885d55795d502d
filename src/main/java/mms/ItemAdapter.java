/*
 * Abstract base that adds nothing to TemplateAdapter; subclasses pass the context and the item
 * array straight through to it.
 */
package mms;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

/**
 * Base of the transport line lists.
 */
public abstract class ItemAdapter<T, VH extends RecyclerView.ViewHolder> extends TemplateAdapter<T, VH> {
    public ItemAdapter(Context context, T[] data) {
        super(context, data);
    }
}
