/*
 * Pairs a generic row holder, which binds views and forwards taps with the row's position, with an
 * adapter over a List. The adapter inflates getLayoutId and wraps it in the subclass's holder.
 * Each bind then passes the item at that position to the holder's bind.
 */
package mms;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import java.util.List;

/**
 * A row holder that binds its Butter Knife fields to the row and shows one item in
 * {@link #bind}. With a listener, a tap on the row reports the row's position.
 */
public class BaseHolder<T> extends RecyclerView.ViewHolder {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public BaseHolder(View itemView) {
        this(itemView, null);
    }

    public BaseHolder(View itemView, final OnItemClickListener listener) {
        super(itemView);
        // Binding here, once per holder, lets bind reuse the fields for every item the recycled
        // row shows.
        ButterKnife.bind(this, itemView);
        if (listener != null) {
            // The position is read at tap time, so it follows moves. It can be
            // RecyclerView.NO_POSITION while the row is being removed, and it is passed to the
            // listener as is.
            itemView.setOnClickListener(v -> listener.onItemClick(v, getAdapterPosition()));
        }
    }

    /** Shows the item of the row at this position. */
    public void bind(T item, int position) {
    }

    /**
     * A list of items, each shown in a row of {@link #getLayoutId()} by the holder of
     * {@link #createViewHolder}. {@link #items} is the list itself: change it, then notify.
     */
    public abstract static class BaseListAdapter<T> extends RecyclerView.Adapter<BaseHolder<T>> {

        protected final Context context;
        /**
         * Kept as given, so the caller and adapter share the list; after changing it, call a
         * notify method for the rows to update.
         */
        protected final List<T> items;
        /**
         * May be null; it is passed to the holders that subclasses create.
         */
        protected final OnItemClickListener listener;

        public BaseListAdapter(Context context, List<T> items, OnItemClickListener listener) {
            this.context = context;
            this.items = items;
            this.listener = listener;
        }

        public abstract int getLayoutId();

        public abstract BaseHolder<T> createViewHolder(View itemView);

        @Override
        public BaseHolder<T> onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated against the parent without attaching, so the parent's layout params apply.
            return createViewHolder(LayoutInflater.from(context).inflate(getLayoutId(), parent, false));
        }

        @Override
        public void onBindViewHolder(BaseHolder<T> holder, int position) {
            // The row's position doubles as the list index, so items must line up with adapter
            // positions.
            holder.bind(items.get(position), position);
        }

        @Override
        public int getItemCount() {
            // A null list shows zero rows.
            return items == null ? 0 : items.size();
        }
    }
}
