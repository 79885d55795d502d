/*
 * Gives plain stream rows a template whose data is a string, with the list's bind routed to
 * BaseTemplate's bind.
 */
package mms;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

/** Base of the plain rows of the stream; the list's bind goes to {@link #bindViewHolder}. */
public abstract class BaseItemTemplate extends BaseTemplate<String, RecyclerView.ViewHolder> {

    public BaseItemTemplate(Context context, String data) {
        super(context, data);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object data) {
        bindViewHolder(holder, data);
    }

    public void bindViewHolder(RecyclerView.ViewHolder holder, Object data) {
        // Subclasses may override bindViewHolder to fill the row themselves.
        bind(holder, data);
    }
}
