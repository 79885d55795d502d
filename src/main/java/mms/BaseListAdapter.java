/*
 * Array-backed RecyclerView adapter. data and items always point at the same array, and updateData
 * replaces both and rebinds every row. Each bind sets a click handler that reads the listener at
 * tap time, and only BaseViewHolder rows reach bindItem.
 */
package mms;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

/**
 * A list adapter over an array of items ({@link #data}, also {@link #items}). Subclasses make the
 * holders; rows of {@link BaseViewHolder} go through {@link #bindItem}. A tap on a row reports its
 * position to the {@link OnItemClickListener}.
 */
public abstract class BaseListAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    protected final Context context;
    protected final LayoutInflater inflater;
    /**
     * Kept equal to items by the constructor and updateData; reassigning only one makes the two
     * disagree.
     */
    public T[] data;
    protected T[] items;
    private OnItemClickListener onItemClickListener;

    public BaseListAdapter(Context context, T[] data) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.data = data;
        this.items = data;
    }

    /** Shows new items; {@code source} is what they came from. */
    public void updateData(T[] data, Object source) {
        this.data = data;
        this.items = data;
        // Rebinds every row, since no per-row change is worked out.
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(final VH holder, int position) {
        // The listener field is read when the tap happens, so one set after binding still gets
        // taps. The position is also read then, so it follows moves.
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(v, holder.getAdapterPosition());
            }
        });
        // Holders of other types get only the click handler; a subclass must bind them itself.
        if (holder instanceof BaseViewHolder) {
            bindItem((BaseViewHolder) holder, position);
        }
    }

    /** Fills a row; the base does nothing. */
    public void bindItem(BaseViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        // A null array shows zero rows.
        return data == null ? 0 : data.length;
    }
}
