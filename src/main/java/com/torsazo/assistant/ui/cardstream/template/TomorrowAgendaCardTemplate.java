/*
 * Builds the tomorrow agenda card. The constructor merges the card's calendar and agenda entries,
 * sorts them by time and writes a one-line summary into item.content, which bindCardHolder later
 * only displays. The summary gives the entry count and the time of the earliest entry, in the
 * device's 12- or 24-hour style. A tap opens CalendarActivity set to one day from now.
 */
package com.torsazo.assistant.ui.cardstream.template;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.torsazo.assistant.calendar.CalendarActivity;
import com.torsazo.baiding.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import mms.AgendaCard;
import mms.CalendarItems;

public class TomorrowAgendaCardTemplate
        extends CardStreamBaseTemplate<AgendaCard, TomorrowAgendaCardTemplate.ViewHolder> {

    public TomorrowAgendaCardTemplate(Context context, AgendaCard item) {
        super(context, item);
        // Runs once per template, so the summary reflects the lists at construction time, not at
        // each bind.
        fillAgendaContent(context, item);
    }

    private void fillAgendaContent(Context context, AgendaCard item) {
        // Either list may be null; a null list counts as empty.
        int calendarSize = item.calendarList == null ? 0 : item.calendarList.size();
        int agendaSize = item.agendaList == null ? 0 : item.agendaList.size();
        int totalSize = calendarSize + agendaSize;

        // Sized to the combined count, so the two addAll calls need no regrowth.
        List<CalendarItems.AgendaItem> agendaItems = new ArrayList<>(totalSize);
        if (calendarSize > 0) {
            agendaItems.addAll(item.calendarList);
        }
        if (agendaSize > 0) {
            agendaItems.addAll(item.agendaList);
        }

        // Sorted ascending, so index 0 is the earliest entry, whichever list it came from.
        Collections.sort(agendaItems, (agendaItem, agendaItem1) ->
                compareAgendaTime(agendaItem, agendaItem1));

        // With no entries there is no time to show, so a fixed empty message is used.
        if (totalSize == 0) {
            item.content = context.getString(R.string.tomorrow_agenda_empty);
        } else {
            CalendarItems.AgendaItem firstAgenda = agendaItems.get(0);
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(firstAgenda.getTimeMillis());
            String dateString;
            // In 24-hour mode 14:05 gives 14 and 5. Otherwise Calendar.HOUR runs 0–11, so 14:05
            // gives the afternoon prefix, a space, then 2 and 5.
            if (DateFormat.is24HourFormat(context)) {
                dateString = context.getString(
                        R.string.hour_minute,
                        calendar.get(Calendar.HOUR_OF_DAY),
                        calendar.get(Calendar.MINUTE)
                );
            } else {
                boolean isAM = calendar.get(Calendar.AM_PM) == Calendar.AM;
                dateString = (isAM
                        ? context.getString(R.string.morring)
                        : context.getString(R.string.afternoon)
                ) + " " + context.getString(
                        R.string.hour_minute,
                        calendar.get(Calendar.HOUR),
                        calendar.get(Calendar.MINUTE)
                );
            }

            // One to three entries use the few string and four or more use the many string. Both
            // get the count and the time; for example, 5 entries starting at 14:05 in 24-hour mode
            // pass 5 and the 14:05 text.
            if (totalSize <= 3) {
                item.content = context.getString(R.string.tomorrow_agenda_few,
                        totalSize, dateString);
            } else {
                item.content = context.getString(R.string.tomorrow_agenda_many,
                        totalSize, dateString);
            }
        }
    }

    /**
     * Orders entries by whole seconds, dropping leftover milliseconds: 1500 ms and 1999 ms both
     * become 1 and compare equal.
     */
    private static int compareAgendaTime(CalendarItems.AgendaItem lhs,
                                  CalendarItems.AgendaItem rhs) {
        //only compare second.
        return (int) (lhs.getTimeMillis() / 1000 - rhs.getTimeMillis() / 1000);
    }

    @Override
    protected ViewHolder newViewHolder(@NonNull View rootView) {
        return new ViewHolder(rootView);
    }

    @Override
    protected void onCardClicked(@NonNull AgendaCard item) {
        openCalendar(context);
    }

    @Override
    protected void bindCardHolder(@NonNull ViewHolder holder, @NonNull AgendaCard agenda) {
        super.bindCardHolder(holder, agenda);
        // The footer is made visible on every bind, whatever the card holds.
        holder.footerMore.setVisibility(View.VISIBLE);

        holder.bindTitle(R.drawable.ic_card_calendar,
                R.string.tommorrow_schedule,
                0xffffb000,
                agenda);
        holder.text.setText(agenda.content);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.layout_card_template_tomorrow_agenda;
    }

    /**
     * Opens the calendar at the same time of day tomorrow; the extra "position" carries that
     * instant in epoch milliseconds.
     */
    private static void openCalendar(Context context) {
        Intent intent = new Intent(context, CalendarActivity.class);
        Calendar calendar = Calendar.getInstance();
        // Adding to DAY_OF_YEAR rolls over month and year ends, so 31 December moves to 1 January.
        calendar.add(Calendar.DAY_OF_YEAR, 1);
        intent.putExtra("position", calendar.getTimeInMillis());
        context.startActivity(intent);
    }

    @Override
    public String getTemplateName() {
        return "everyday_phrase";
    }

    static class ViewHolder extends CardStreamBaseTemplate.StreamBaseViewHolder {
        @BindView(R.id.text)
        TextView text;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
