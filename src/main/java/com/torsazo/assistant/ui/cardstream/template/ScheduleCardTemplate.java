/*
 * Shows a card that lists schedule entries in a vertical RecyclerView, one row per entry with
 * weekday, time, text and a tappable status icon. bindCard creates a ScheduleAdapter on a holder's
 * first bind. On later binds it hands the existing adapter the new list, which refreshes every
 * row. The adapter reuses one Calendar to split each entry's timestamp into weekday and time. It
 * keeps the icon's selected state on the entry, so the state survives rebinding.
 */
package com.torsazo.assistant.ui.cardstream.template;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.torsazo.baiding.R;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import mms.BaseCardTemplate;
import mms.BaseViewHolder;
import mms.DateUtils2;
import mms.DividerItemDecoration2;
import mms.ScheduleCard;

public class ScheduleCardTemplate extends BaseCardTemplate<ScheduleCardTemplate.ViewHolder, ScheduleCard> {

    @NonNull
    @Override
    protected ViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.layout_card_template_schedule, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void bindCard(@NonNull ViewHolder holder, @NonNull ScheduleCard card) {
        super.bindCard(holder, card);

        // A recycled holder keeps its adapter, so only the list is swapped. The cast relies on the
        // adapter that the first branch set.
        if (holder.list.getAdapter() == null) {
            ScheduleAdapter adapter = new ScheduleAdapter(holder.itemView.getContext(), card.schedules);
            holder.list.setAdapter(adapter);
        } else {
            ((ScheduleAdapter) holder.list.getAdapter()).setSchedules(card.schedules);
        }
    }

    @Override
    public String getType() {
        return "schedule";
    }

    protected ScheduleCardTemplate() {
        super(null, null);
    }

    static class ScheduleViewHolder extends BaseViewHolder {
        @BindView(R.id.time)
        TextView time;
        @BindView(R.id.week)
        TextView week;
        @BindView(R.id.content)
        TextView content;
        @BindView(R.id.icon)
        ImageView icon;

        ScheduleViewHolder(View itemView) {
            super(itemView);
        }
    }

    static class ScheduleAdapter extends RecyclerView.Adapter<ScheduleViewHolder> {
        Context context;
        List<ScheduleCard.Schedule> schedules;
        /**
         * All rows share one Calendar, and onBindViewHolder resets its time before every read, so
         * no row sees another row's value.
         */
        Calendar calendar;

        ScheduleAdapter(Context context, List<ScheduleCard.Schedule> schedules) {
            calendar = Calendar.getInstance();
            this.context = context;
            this.schedules = schedules;
        }

        void setSchedules(List<ScheduleCard.Schedule> schedules) {
            this.schedules = schedules;
            notifyDataSetChanged();
        }

        @Override
        public ScheduleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ScheduleViewHolder(LayoutInflater.from(context).
                    inflate(R.layout.row_schedule, parent, false));
        }

        @Override
        public void onBindViewHolder(ScheduleViewHolder holder, int position) {
            final ScheduleCard.Schedule schedule = schedules.get(position);
            holder.content.setText(schedule.content);
            // DAY_OF_WEEK, HOUR_OF_DAY and MINUTE are read in the default time zone of
            // Calendar.getInstance().
            calendar.setTimeInMillis(schedule.timeMillis);
            holder.week.setText(DateUtils2.formatWeekday(calendar.get(Calendar.DAY_OF_WEEK)));
            holder.time.setText(formatTime(calendar));
            final boolean reminder = isReminder(schedule.type);

            // The icon is set from the entry's stored flag first, so a recycled row does not keep
            // the previous entry's state.
            holder.icon.setSelected(schedule.selected);
            updateIcon(holder, holder.icon.isSelected(), reminder);
            // Replaces any listener from the row's previous binding. The toggle changes the
            // view's selected state and keeps it on the schedule.
            holder.icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.icon.setSelected(!holder.icon.isSelected());
                    schedule.selected = holder.icon.isSelected();
                    updateIcon(holder, holder.icon.isSelected(), reminder);
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty.
            return schedules != null ? schedules.size() : 0;
        }

        /**
         * Zero-pads the 24-hour clock, so 9:05 in the evening gives 21:05 and 7:03 in the morning
         * gives 07:03.
         */
        private String formatTime(Calendar calendar) {
            return String.format(Locale.getDefault(), "%02d:%02d",
                    calendar.get(Calendar.HOUR_OF_DAY),
                    calendar.get(Calendar.MINUTE));
        }

        /**
         * Only a type equal to this literal counts as a reminder, and null or any other string
         * gives false.
         */
        private boolean isReminder(String type) {
            return "提醒".equals(type);
        }

        /**
         * Non-reminders get the gray alarm icon and lose only the strike-through bit. For
         * reminders the branches below set the paint's flags outright rather than toggling one
         * bit. Done gives strike-through plus anti-aliasing, and undone gives no flags at all.
         */
        private void updateIcon(ScheduleViewHolder holder, boolean isDone, boolean isReminder) {
            if (!isReminder) {
                holder.icon.setBackgroundResource(R.drawable.ic_alarm_gray);
                holder.content.setPaintFlags(holder.content.getPaintFlags()
                        & ~Paint.STRIKE_THRU_TEXT_FLAG);
                return;
            }
            if (isDone) {
                holder.icon.setBackgroundResource(R.drawable.ic_done_gray);
                // Strike through finished reminders.
                holder.content.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG
                        | Paint.ANTI_ALIAS_FLAG);
            } else {
                holder.icon.setBackgroundResource(R.drawable.ic_undone);
                holder.content.getPaint().setFlags(0);
            }
        }
    }

    static class ViewHolder extends BaseViewHolder {
        @BindView(R.id.list)
        RecyclerView list;

        public ViewHolder(View itemView) {
            super(itemView);
            Context context = itemView.getContext();

            // px is the display density truncated to an int, so density 2.75 gives 2. dp10 is 10
            // dp in pixels, which is 27 at that density.
            int px = (int) context.getResources().getDisplayMetrics().density;
            int dp10 = (int) (10 * context.getResources().getDisplayMetrics().density);

            // The layout manager and decoration are set once per holder, so recycled holders keep
            // them.
            list.setLayoutManager(new LinearLayoutManager(context));
            list.addItemDecoration(new DividerItemDecoration2(0,
                    0x19242A2A, px, dp10));
        }
    }
}
