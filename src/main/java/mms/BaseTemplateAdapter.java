package mms;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

/**
 * Base of the answer lists whose rows are bound from data[position].
 */
public abstract class BaseTemplateAdapter<T, VH extends RecyclerView.ViewHolder> extends TemplateAdapter<T, VH> {
    public BaseTemplateAdapter(Context context, T[] data) {
        super(context, data);
    }
}
