package mms;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

/**
 * Base of the lists inside answer cards: an array of entries, shown by a subclass, with a listener
 * for taps on a row.
 */
public abstract class TemplateAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    protected final Context context;
    protected final LayoutInflater inflater;
    public T[] data;
    /** The same array as data, under the name the card lists use. */
    protected T[] items;
    protected OnItemClickListener onItemClickListener;

    public TemplateAdapter(Context context, T[] data) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.data = data;
        this.items = data;
    }

    /**
     * Shows new entries of the card that owns the list.
     */
    public void updateData(T[] data, Object owner) {
        this.data = data;
        this.items = data;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * A tap on the row tells the item click listener, when there is one.
     */
    @Override
    public void onBindViewHolder(final VH holder, int position) {
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.length;
    }
}
