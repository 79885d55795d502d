/*
 * Holds the device rows in a list the adapter owns and redraws the RecyclerView whenever that list
 * changes: setItems and clear replace everything, and updateItem swaps one row. Binding fills each
 * row from its item, using the user's alias over the device name and a room-and-kind line. The
 * icon comes from a local resource, a name-based fallback or a remote image. Subclasses only
 * decide what a tap does.
 */
package mms;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torsazo.assistant.data.network.model.DeviceListItem;
import com.torsazo.assistant.iot.DeviceListViewHolder;
import com.torsazo.baiding.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The smart-home devices, one row each (icon, name, room and kind); a tap goes to
 * {@link #onItemClick}.
 */
public abstract class DeviceAdapter extends RecyclerView.Adapter<DeviceListViewHolder> {
    /**
     * getItems hands out this list itself, so changes made through it show only after the caller
     * notifies the adapter.
     */
    protected final List<DeviceListItem> items = new ArrayList<>();

    public abstract void onItemClick(DeviceListItem item, int position);

    public List<DeviceListItem> getItems() {
        return items;
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    /** Shows these devices (none for null). */
    public void setItems(Collection<? extends DeviceListItem> devices) {
        items.clear();
        addItems(devices);
    }

    public void addItems(Collection<? extends DeviceListItem> devices) {
        if (devices != null) {
            items.addAll(devices);
        }
        // Notifies even when devices is null, so setItems(null) shows an empty list.
        notifyDataSetChanged();
    }

    public void updateItem(int position, DeviceListItem item) {
        // Out-of-range positions are ignored instead of throwing.
        if (position >= 0 && position < items.size()) {
            items.set(position, item);
            notifyItemChanged(position);
        }
    }

    @Override
    public DeviceListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DeviceListViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.alarmiot_item_device, parent, false));
    }

    @Override
    public void onBindViewHolder(DeviceListViewHolder holder, int position) {
        DeviceListItem item = items.get(position);
        Context context = holder.itemView.getContext();
        bindIcon(holder, item);
        holder.name.setText(displayName(item));
        holder.desc.setText(describe(context, item));
        // Set on every bind because a recycled holder keeps whatever visibility it last had.
        holder.more.setVisibility(View.VISIBLE);
        holder.check.setVisibility(View.GONE);
        holder.itemView.setOnClickListener(v -> {
            // The position is looked up at tap time because rows may have moved since binding;
            // NO_POSITION means the row is being removed or not laid out, and the tap is ignored.
            int at = holder.getAdapterPosition();
            if (at != RecyclerView.NO_POSITION) {
                onItemClick(items.get(at), at);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /** The name the user gave the device, else its own. */
    static String displayName(DeviceListItem item) {
        return TextUtils.isEmpty(item.nameAlias) ? item.name : item.nameAlias;
    }

    /** Its room (or "unset") and kind. */
    static String describe(Context context, DeviceListItem item) {
        // Tag "Kitchen" and type "Light" give "Kitchen - Light"; with no type only the room shows,
        // and an empty tag shows the unset string.
        String room = TextUtils.isEmpty(item.tag) ? context.getString(R.string.unset) : item.tag;
        return TextUtils.isEmpty(item.typeName) ? room : room + " - " + item.typeName;
    }

    static void bindIcon(DeviceListViewHolder holder, DeviceListItem item) {
        // A non-zero resource id wins. Otherwise an empty icon name falls back to an icon picked
        // from the display name, and a named icon is loaded from its URL with the final image
        // cached on disk.
        if (item.iconResId != 0) {
            holder.icon.setImageResource(item.iconResId);
        } else if (TextUtils.isEmpty(item.icon)) {
            SceneIconMapper.bindIcon(displayName(item), null, holder.icon);
        } else {
            Glide.with(holder.itemView.getContext())
                    .load(SceneIconMapper.getIconUrl(item.icon))
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .into(holder.icon);
        }
    }
}
