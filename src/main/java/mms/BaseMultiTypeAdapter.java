/*
 * Multi-type RecyclerView adapter: a ViewTypeProvider maps each item to a view type and each type
 * to a layout. Every row is wrapped in a plain BaseViewHolder and filled by the subclass's
 * bindItem. setup must run before the list is shown when no provider was passed in. Taps can mark
 * the row activated and report view, type and position.
 */
package mms;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * A list whose rows come in several kinds: the type provider (given, or made by
 * createViewTypeProvider in setup) names each row's kind and layout; subclasses fill the rows.
 * A tap on a row reports its view, kind and position.
 */
public abstract class BaseMultiTypeAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, int type, int position);
    }

    private final Context context;
    private final List<T> data;
    /**
     * Null until setup runs when none is passed in; getItemViewType and onCreateViewHolder need
     * it.
     */
    private ViewTypeProvider<T> typeProvider;
    /**
     * True by default, so a tapped row is marked activated.
     */
    private boolean selectable = true;
    private OnItemClickListener onItemClickListener;

    public BaseMultiTypeAdapter(Context context, List<T> data, ViewTypeProvider<T> typeProvider) {
        this.context = context;
        this.data = data;
        this.typeProvider = typeProvider;
    }

    /**
     * Leaves a provider given to the constructor in place; createViewTypeProvider is called only
     * when there is none.
     */
    public void setup() {
        if (typeProvider == null) {
            typeProvider = createViewTypeProvider();
        }
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public List<T> getData() {
        return data;
    }

    public Context getContext() {
        return context;
    }

    public abstract ViewTypeProvider<T> createViewTypeProvider();

    public abstract void bindItem(BaseViewHolder holder, int viewType, int position, T item);

    @Override
    public int getItemViewType(int position) {
        // The provider sees both the position and the item, so one item class can map to several
        // types.
        return typeProvider.getViewType(position, data.get(position));
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each view type has its own layout, taken from the provider.
        View view = LayoutInflater.from(context).inflate(typeProvider.getLayoutId(viewType), parent,
                false);
        return new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int position) {
        // The type is worked out again and captured for the click handler, so taps report the type
        // the row had when it was bound.
        final int viewType = getItemViewType(position);
        bindItem(holder, viewType, position, data.get(position));
        // Recycled rows may still be activated from an earlier tap, so each bind clears the state.
        holder.itemView.setActivated(false);
        holder.itemView.setOnClickListener(v -> {
            int at = holder.getAdapterPosition();
            // Nothing here clears activated again until the row is rebound, so several rows can
            // show as activated at once.
            if (selectable) {
                v.setActivated(true);
            }
            // A row being removed has no position, and its tap is not reported.
            if (onItemClickListener != null && at != RecyclerView.NO_POSITION) {
                onItemClickListener.onItemClick(v, viewType, at);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows zero rows.
        return data == null ? 0 : data.size();
    }
}
