/*
 * Shows agenda items as rows with a note, a time range and a done check box, capped at maxItems
 * rows. Binding a row syncs the check box with its item. When the template allows selection, the
 * user can toggle completion or long-press to delete through a confirmation dialog, and both
 * changes go to AgendaManager and are reported to Tracker. Deleting shrinks the data array and
 * hides the list's parent view once nothing is left, using the parent captured in
 * onCreateViewHolder. Tapping a row opens AgendaListActivity when the context is an Activity.
 */
package com.torsazo.assistant.ui.main.voice.template.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;

import com.torsazo.assistant.ui.alarm.AgendaListActivity;
import com.torsazo.assistant.ui.main.voice.template.base.OnlineBaseTemplate;
import com.torsazo.baiding.R;

import mms.AgendaData;
import mms.AgendaManager;
import mms.AlertDialogBuilder;
import mms.ArrayUtils;
import mms.BaseTemplateAdapter;
import mms.BaseViewHolder;
import mms.DateUtils2;
import mms.Tracker;

/**
 * Adapter that lists agenda items, showing at most a given number of them.
 */
public class AgendaListAdapter extends BaseTemplateAdapter<AgendaData.Item, AgendaListAdapter.ViewHolder> {

    /**
     * Upper bound on visible rows; getItemCount never reports more than this.
     */
    private int maxItems;
    /**
     * The RecyclerView passed to onCreateViewHolder, kept so removeItem can hide it; it is null
     * until the first view holder is created.
     */
    private ViewGroup parentView;

    public AgendaListAdapter(@NonNull OnlineBaseTemplate template, @NonNull Context context, @NonNull AgendaData.Item[] data, int maxItems) {
        super(template, context, data);
        this.maxItems = maxItems;
    }


    @Override
    public int getItemCount() {
        final int count = super.getItemCount();
        // Example: with 5 items and maxItems 3 the list shows 3 rows; with 2 items it shows 2.
        return count > maxItems ? maxItems : count;
    }

    /**
     * Removes the entry at array index pos and redraws every row; rows map one-to-one onto the
     * start of the array, so an adapter position is also an array index.
     */
    public void removeItem(int pos) {
        this.data = ArrayUtils.remove(data, pos);
        notifyDataSetChanged();
        // Rechecked after removal so the list disappears once the last row goes; if more items
        // than maxItems remain, the next hidden item moves into view.
        parentView.setVisibility(getItemCount() <= 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        this.parentView = parent;
        // Hides the parent up front when there is nothing to show.
        this.parentView.setVisibility(getItemCount() <= 0 ? View.GONE : View.VISIBLE);
        return new AgendaListAdapter.ViewHolder(inflater.inflate(
                R.layout.layout_template_agenda_item, parent, false /* attachToRoot */));
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Read once per bind and captured by the listeners below, so a change in selectability
        // only takes effect on the next bind.
        final boolean editable = isSelectable();
        final AgendaData.Item item = data[position];
        holder.noteView.setText(item.getNote());
        // Detaches the previous listener before setChecked, because a recycled holder still
        // carries an earlier item's listener, which would otherwise write this state to that
        // item's id.
        holder.doneView.setOnCheckedChangeListener(null);
        holder.doneView.setEnabled(editable);
        holder.doneView.setChecked(item.isDone());
        holder.doneView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Updates the in-memory item as well as the stored one, so a rebind shows the new
                // state without reloading data.
                item.setDone(isChecked);
                AgendaManager.getInstance().setDone(item.getId(), isChecked);
                Tracker.getInstance().trackEvent(
                        "agenda",
                        isChecked ? "complete_agenda" : "uncomplate_agenda",
                        "main",
                        null, null);
            }
        });
        // The label shows the item's start and end time as one formatted range.
        holder.labelView.setText(DateUtils2.formatRange(context, item.getStartTime(), item.getEndTime()));

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Returning false when not editable leaves the long press unconsumed.
                if (!editable)
                    return false;

                final AlertDialogBuilder.Builder alert = new AlertDialogBuilder.Builder(
                        view.getContext());
                alert.setTitle(R.string.alarm_delete_title);
                alert.setMessage(R.string.agenda_delete_message);
                alert.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        AgendaManager.getInstance().delete(item.getId());
                        // Uses the holder's current adapter position rather than the bound
                        // position, since earlier deletions may have shifted this row.
                        removeItem(holder.getAdapterPosition());
                        dialog.dismiss();
                        Tracker.getInstance().trackEvent(
                                "agenda", "delete_agenda",
                                "main", null, null);
                    }
                });
                alert.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                alert.create().show();
                // Reports the long press as consumed once the dialog is shown.
                return true;
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starting the screen needs an Activity context; otherwise the tap does nothing.
                if (context instanceof Activity) {
                    final Intent intent = new Intent(context, AgendaListActivity.class);
                    context.startActivity(intent);
                }
            }
        });

    }

    /**
     * Holds the three row views; field names and ids match those set by
     * AgendaListAdapter$ViewHolder_ViewBinding.
     */
    public static class ViewHolder extends BaseViewHolder {

        @BindView(R.id.note)
        public TextView noteView;

        @BindView(R.id.label)
        public TextView labelView;
        @BindView(R.id.done)
        public CheckBox doneView;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
