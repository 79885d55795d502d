/*
 * Holds the alarms and the set of selected alarms. Each row binds a switch and a check box, and
 * their listeners are cleared before their state is set. A new list or leaving edit mode clears
 * the selection. A tap toggles the check box in edit mode and otherwise opens the alarm. Toggling
 * the switch changes the alarm's enable field, then tells the listener.
 */
package mms;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.torsazo.ticwear.wristband.ui.settings.alarm.AlarmDetailsViewModel;
import com.torsazo.ticwear.wristband.ui.view.switchbutton.SwitchButton;

import java.util.ArrayList;
import java.util.List;

/**
 * The band's alarms: each row shows the time, the repeat days and the tag, with a switch that
 * turns the alarm on or off. In edit mode the switch gives way to a check box that selects the
 * alarm for deletion, and a tap selects instead of opening the alarm.
 */
public class AlarmAdapter extends RecyclerView.Adapter<AlarmAdapter.Holder> {
    public interface Listener {
        void onAlarmClick(Reminder alarm);

        void onAlarmEnabled(Reminder alarm);

        void onAlarmDisabled(Reminder alarm);
    }

    private final List<Reminder> alarms = new ArrayList<>();
    /**
     * Holds alarms picked in edit mode. contains and remove go by equals.
     */
    private final List<Reminder> selected = new ArrayList<>();
    private Listener listener;
    private boolean editMode;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setAlarms(List<Reminder> alarms) {
        this.alarms.clear();
        // Copied, so later changes to the caller's list do not reach the adapter. The selection is
        // cleared because it may refer to alarms no longer shown.
        this.alarms.addAll(alarms);
        selected.clear();
        notifyDataSetChanged();
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        if (!editMode) {
            selected.clear();
        }
        notifyDataSetChanged();
    }

    public List<Reminder> getSelectedAlarms() {
        // A copy, so the caller may change it freely.
        return new ArrayList<>(selected);
    }

    @Override
    public int getItemCount() {
        return alarms.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ticwearmirror_item_band_alarm, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        Reminder alarm = alarms.get(position);
        holder.time.setText(AlarmDetailsViewModel.formatTime(alarm));
        String days = RepeatFormatter.format(holder.itemView.getContext(), RepeatCodec.decode(alarm.repeatDay),
                holder.itemView.getContext().getString(R.string.band_never));
        holder.desc.setText(alarm.reminderContent == null || alarm.reminderContent.isEmpty()
                ? days : days + "  " + alarm.reminderContent);

        // A recycled holder still carries the previous row's listener. Clearing it first keeps
        // setChecked from firing it for the wrong alarm.
        holder.enabled.setOnCheckedChangeListener(null);
        holder.enabled.setChecked(alarm.enable);
        holder.enabled.setVisibility(editMode ? View.GONE : View.VISIBLE);
        holder.enabled.setOnCheckedChangeListener((CompoundButton button, boolean checked) -> {
            // With no listener, the switch moves but the alarm's enable field stays as it was.
            if (listener == null) {
                return;
            }
            if (checked) {
                alarm.enable = true;
                listener.onAlarmEnabled(alarm);
            } else {
                alarm.enable = false;
                listener.onAlarmDisabled(alarm);
            }
        });

        // Cleared for the same reason as the switch, so setChecked does not change the selection
        // while binding.
        holder.select.setOnCheckedChangeListener(null);
        holder.select.setChecked(selected.contains(alarm));
        holder.select.setVisibility(editMode ? View.VISIBLE : View.GONE);
        holder.select.setOnCheckedChangeListener((CompoundButton button, boolean checked) -> {
            // Removing first means an alarm is never held twice, whether checked or unchecked.
            selected.remove(alarm);
            if (checked) {
                selected.add(alarm);
            }
        });

        holder.itemView.setOnClickListener(v -> {
            if (editMode) {
                // Toggling fires the check box's listener, so a tap selects or deselects just as
                // ticking the box does.
                holder.select.toggle();
            } else if (listener != null) {
                listener.onAlarmClick(alarm);
            }
        });
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView time;
        final TextView desc;
        final SwitchButton enabled;
        final CheckBox select;

        Holder(View itemView) {
            super(itemView);
            time = (TextView) itemView.findViewById(R.id.ticwearmirror_alarm_time);
            desc = (TextView) itemView.findViewById(R.id.ticwearmirror_alarm_desc);
            enabled = (SwitchButton) itemView.findViewById(R.id.ticwearmirror_alarm_enabled);
            select = (CheckBox) itemView.findViewById(R.id.ticwearmirror_alarm_select);
        }
    }
}
