/*
 * Builds and edits the ordered action rows of a scene in a RecyclerView. setActions turns the
 * cloud's actions into rows: it fills each device from the JSON that saveDeviceJson keeps in
 * private shared preferences, and makes a delay row for a zero device id. The add, update and
 * remove methods then edit the same list. Subclasses supply the click handling and the action
 * text, and every edit redraws the whole list.
 */
package mms;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.torsazo.assistant.data.network.model.DeviceListItem;
import com.torsazo.assistant.data.network.model.ScenariosItem;
import com.torsazo.assistant.iot.DeviceListViewHolder;
import com.torsazo.baiding.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A scene's actions in order, one row each: a device with what it does, or a delay (deviceId 0,
 * its minutes in {@code delay} and its text in {@code traits[0]}). A scene from the cloud keeps
 * only each action's device id, name and trait; the rest of the device comes from the devices
 * kept on the phone ({@link #saveDeviceJson}, by device id). Every change notifies the whole list.
 */
public abstract class SceneActionAdapter extends RecyclerView.Adapter<DeviceListViewHolder> {
    /**
     * Name of the preferences file that holds device JSON, keyed by the device id as text.
     */
    static final String PREFS = "iot_devices";

    private final List<DeviceListItem> data = new ArrayList<>();

    public abstract void onItemClick(DeviceListItem info, int position);

    /** The text of what the action does. */
    public abstract String getActionText(Context context, DeviceListItem info);

    /** Keeps a device's JSON under its id, for the scenes that name it. */
    public static void saveDeviceJson(String deviceId, String json) {
        // apply updates the stored value in memory at once and writes to disk in the background;
        // saving again under the same id replaces the old JSON.
        prefs().edit().putString(deviceId, json).apply();
    }

    static SharedPreferences prefs() {
        return AppContextProvider.get().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The device kept under this id, or null. */
    static DeviceListItem loadDevice(long deviceId) {
        // The key is the id in decimal, so saveDeviceJson must be given the id in the same form;
        // for example, 42 must be saved as "42".
        String json = prefs().getString(String.valueOf(deviceId), null);
        return json == null ? null : new Gson().fromJson(json, DeviceListItem.class);
    }

    /** The rows themselves (not a copy). */
    public List<DeviceListItem> getData() {
        return data;
    }

    public void setActions(List<ScenariosItem.ActionItem> actions) {
        Context context = AppContextProvider.get();
        data.clear();
        for (ScenariosItem.ActionItem action : actions) {
            ScenariosItem.ActionCfg cfg = action.actionCfg;
            // Actions without a config are dropped, so there can be fewer rows than actions.
            if (cfg == null) {
                continue;
            }
            // Device id 0 marks a delay, which is rebuilt from its minutes instead of being
            // loaded.
            if (cfg.deviceId == 0) {
                data.add(delay(context, cfg.delay));
                continue;
            }
            DeviceListItem device = loadDevice(cfg.deviceId);
            // When no device was saved under the id, a bare row keeps only the id and the cloud's
            // name.
            if (device == null) {
                device = new DeviceListItem();
                device.deviceId = cfg.deviceId;
                device.nameAlias = cfg.name;
            }
            // The action's trait always replaces any traits the saved device had, so the row shows
            // what this scene does.
            device.traits = new String[]{cfg.trait};
            data.add(device);
        }
        notifyDataSetChanged();
    }

    public void addItem(DeviceListItem item) {
        data.add(item);
        notifyDataSetChanged();
    }

    public void updateItem(int position, DeviceListItem item) {
        // A position outside the list is ignored, with no redraw.
        if (position >= 0 && position < data.size()) {
            data.set(position, item);
            notifyDataSetChanged();
        }
    }

    public void removeItem(int position) {
        if (position >= 0 && position < data.size()) {
            data.remove(position);
            notifyDataSetChanged();
        }
    }

    public void addDelay(Context context, int minutes) {
        addItem(delay(context, minutes));
    }

    public void updateDelay(Context context, int position, int minutes) {
        updateItem(position, delay(context, minutes));
    }

    static DeviceListItem delay(Context context, int minutes) {
        DeviceListItem item = new DeviceListItem();
        // A delay row leaves the device id unset, uses a fixed delay icon, and holds its text, for
        // example the one for 5 minutes, as its only trait.
        item.nameAlias = context.getString(R.string.alarmiot_delay);
        item.iconResId = R.drawable.alarmiot_ic_delay;
        item.delay = minutes;
        item.traits = new String[]{context.getString(R.string.alarmiot_delay_minutes, minutes)};
        return item;
    }

    @Override
    public DeviceListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DeviceListViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.alarmiot_item_device, parent, false));
    }

    @Override
    public void onBindViewHolder(DeviceListViewHolder holder, int position) {
        DeviceListItem info = data.get(position);
        Context context = holder.itemView.getContext();
        DeviceAdapter.bindIcon(holder, info);
        // The alias is shown instead of the device name when it is not empty.
        holder.name.setText(TextUtils.isEmpty(info.nameAlias) ? info.name : info.nameAlias);
        holder.desc.setText(getActionText(context, info));
        holder.more.setVisibility(View.VISIBLE);
        holder.check.setVisibility(View.GONE);
        holder.itemView.setOnClickListener(v -> {
            // The position is read at click time because rows may have moved since binding; a row
            // that is being removed has no position and is skipped.
            int at = holder.getAdapterPosition();
            if (at != RecyclerView.NO_POSITION) {
                onItemClick(data.get(at), at);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
