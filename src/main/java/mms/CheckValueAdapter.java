/*
 * Binds a list of card property values to rows of picture, name and check box, and passes a tapped
 * row's group and position back to the listener. The listener owns the choice; the adapter only
 * reflects each value's mIsChecked flag when a row is rebound.
 */
package mms;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torsazo.assistant.ui.setting.cardconfig.data.CardProperty;
import com.torsazo.baiding.R;

import java.util.List;

/**
 * The values to choose from, each with its picture, name and whether it is chosen; a tap tells the
 * listener (the value's group and position), which changes the choice.
 */
public class CheckValueAdapter extends RecyclerView.Adapter<CheckValueAdapter.Holder> {
    /** A value was tapped: groupId is its group's index, position its place in the list. */
    public interface OnValueClickListener {
        void onValueClick(int groupId, int position);
    }

    private final Context context;
    /**
     * Read on every bind, so flags changed in these objects appear once the adapter is notified.
     */
    private final List<CardProperty.JsonCheckValue> values;
    private final OnValueClickListener listener;

    public CheckValueAdapter(Context context, List<CardProperty.JsonCheckValue> values,
            OnValueClickListener listener) {
        this.context = context;
        this.values = values;
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context)
                .inflate(R.layout.settings_item_check_value, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        CardProperty.JsonCheckValue value = values.get(position);
        holder.name.setText(value.name);
        // Check state and icon visibility are set both ways on every bind, because a recycled
        // holder keeps the last value's state.
        holder.check.setChecked(value.mIsChecked);
        if (value.icon == null || value.icon.isEmpty()) {
            holder.icon.setVisibility(View.GONE);
        } else {
            holder.icon.setVisibility(View.VISIBLE);
            // Glide loads the picture into the reused view, replacing any earlier load on it.
            Glide.with(context).load(value.icon).into(holder.icon);
        }
        holder.itemView.setOnClickListener(v -> {
            // The position is read at tap time rather than the bound one, which may be stale after
            // inserts or moves. The group id comes from the value at that position.
            int at = holder.getAdapterPosition();
            listener.onValueClick(values.get(at).mGroupId, at);
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return values == null ? 0 : values.size();
    }

    /**
     * Looks up its three views once, so binding does no view search.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;
        final CheckBox check;

        Holder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.settings_value_icon);
            name = (TextView) itemView.findViewById(R.id.settings_value_name);
            check = (CheckBox) itemView.findViewById(R.id.settings_value_check);
        }
    }
}
