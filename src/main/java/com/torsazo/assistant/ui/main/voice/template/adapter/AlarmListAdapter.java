/*
 * Shows alarms as rows with a time, a label and an on/off switch, capped at maxItems rows. Binding
 * works out whether each alarm is still active. When the template allows selection, the switch and
 * a long-press delete dialog send changes to AgendaManager and Tracker. Deletion shrinks the data
 * array and hides the captured parent view once no rows remain. Tapping a row opens
 * AlarmListActivity when the context is an Activity.
 */
package com.torsazo.assistant.ui.main.voice.template.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;

import com.torsazo.assistant.ui.alarm.AlarmListActivity;
import com.torsazo.assistant.ui.main.voice.template.base.OnlineBaseTemplate;
import com.torsazo.assistant.ui.widget.switchbutton.SwitchButton;
import com.torsazo.baiding.R;

import java.util.Date;

import mms.AgendaManager;
import mms.AlarmData;
import mms.AlertDialogBuilder;
import mms.ArrayUtils;
import mms.BaseTemplateAdapter;
import mms.BaseViewHolder;
import mms.DateUtils2;
import mms.RepeatFormatter;
import mms.Tracker;

/**
 * Adapter that lists alarms, showing at most a given number of them.
 */
public class AlarmListAdapter extends BaseTemplateAdapter<AlarmData.Item, AlarmListAdapter.ViewHolder> {

    /**
     * Row cap applied in getItemCount.
     */
    private int maxItems;
    /**
     * Parent RecyclerView saved by onCreateViewHolder so removeItem can toggle its visibility;
     * null before any holder is created.
     */
    private ViewGroup parentView;

    public AlarmListAdapter(@NonNull OnlineBaseTemplate template, @NonNull Context ctx, @NonNull AlarmData.Item[] data, int maxItems) {
        super(template, ctx, data);
        this.maxItems = maxItems;
    }

    @Override
    public int getItemCount() {
        final int count = super.getItemCount();
        // Example: 6 alarms with maxItems 4 give 4 rows.
        return count > maxItems ? maxItems : count;
    }

    /**
     * Drops the alarm at array index pos and redraws all rows; if the array is still longer than
     * maxItems, the next hidden alarm becomes visible.
     */
    public void removeItem(int pos) {
        this.data = ArrayUtils.remove(data, pos);
        notifyDataSetChanged();
        parentView.setVisibility(getItemCount() <= 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        this.parentView = parent;
        // Hides the whole list when there are no alarms.
        this.parentView.setVisibility(getItemCount() <= 0 ? View.GONE : View.VISIBLE);
        return new ViewHolder(inflater.inflate(
                R.layout.layout_template_alarm_item, parent, false /* attachToRoot */));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final boolean editable = isSelectable();
        final AlarmData.Item item = data[position];

        // Formats the alarm's time, held in epoch milliseconds, with the shared time format.
        holder.timeView.setText(DateUtils2.timeFormat.format(new Date(item.getTime())));

        // Clears any listener left by an earlier item on this recycled holder before setChecked,
        // so restoring the state does not write it to that item's alarm.
        holder.activeView.setOnCheckedChangeListener(null);
        final boolean hasRepeat = !TextUtils.isEmpty(item.getRepeat());
        // A repeating alarm only needs to be enabled to count as active, while a one-off alarm
        // also needs a time still in the future. Example: an enabled one-off alarm set an hour ago
        // shows as off.
        final boolean isActive = item.isEnabled()
                && (hasRepeat || item.getTime() > System.currentTimeMillis());
        holder.activeView.setChecked(isActive);
        // When not editable the switch still shows its state but ignores touches and gets no
        // listener.
        if (editable) {
            holder.activeView.setClickable(true);
            holder.activeView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The item stores its enabled flag as an int, 1 or 0.
                    item.setEnabled(isChecked ? 1 : 0);
                    AgendaManager.getInstance().setAlarmEnabled(item.getId(), isChecked);
                    Tracker.getInstance().trackEvent(
                            "alarm",
                            isChecked ? "open_alarm" : "close_alarm",
                            "main",
                            null, null);
                }
            });
        } else {
            holder.activeView.setClickable(false);
        }
        String singleRepeat = context.getString(R.string.alarm_once);
        // Formats the repeat rule, with the "once" string as fallback text; the result is shown
        // only when the item has a repeat value.
        String repeatStr = RepeatFormatter.format(context, item.getRepeat(), singleRepeat);
        // Example: label "Work" with a repeat rule shows "Work", a space and the formatted rule;
        // without a rule it shows "Work" alone.
        if (TextUtils.isEmpty(item.getRepeat())) {
        	holder.labelView.setText(item.getLabel());
        } else {
        	holder.labelView.setText(item.getLabel() + " " + repeatStr);
        }
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Read-only templates leave the long press unconsumed.
                if (!editable)
                    return false;

                final AlertDialogBuilder.Builder alert = new AlertDialogBuilder.Builder(
                        view.getContext());
                alert.setTitle(R.string.alarm_delete_title);
                alert.setMessage(R.string.alarm_delete_message);
                alert.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        AgendaManager.getInstance().deleteAlarm(item.getId());
                        // The holder's live adapter position is used because earlier deletions may
                        // have moved this row since it was bound.
                        removeItem(holder.getAdapterPosition());
                        dialog.dismiss();
                        Tracker.getInstance().trackEvent(
                                "alarm", "delete_alarm",
                                "main", null, null);
                    }
                });
                alert.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                alert.create().show();
                // The press counts as handled once the dialog is up.
                return true;
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starting the list screen needs an Activity context; otherwise the tap is
                // ignored.
                if (context instanceof Activity) {
                    final Intent intent = new Intent(context, AlarmListActivity.class);
                    context.startActivity(intent);
                }
            }
        });
    }

    /**
     * Row views; the ids match those wired by AlarmListAdapter$ViewHolder_ViewBinding.
     */
    public static class ViewHolder extends BaseViewHolder {

        @BindView(R.id.time)
        public TextView timeView;
        @BindView(R.id.label)
        public TextView labelView;
        @BindView(R.id.active)
        public SwitchButton activeView;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
