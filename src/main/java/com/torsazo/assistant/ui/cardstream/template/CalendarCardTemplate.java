/*
 * Fills a compact calendar card in the stream from a CalendarCard: Gregorian date, weekday, lunar
 * date parts, festivals, week number, constellation, and the fit and unfit lists. Both bind and
 * bindItem go straight to bindCalendar. bindCalendar first runs the shared base binding for the
 * title, menu and follow button, then sets the calendar views. The views live in the inner
 * ViewHolder, which createHolder builds over the base frame after the layout from
 * getContentLayoutId has been nested into it.
 */
package com.torsazo.assistant.ui.cardstream.template;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.torsazo.baiding.R;

import java.util.Calendar;
import java.util.Locale;

import mms.Card;
import mms.CalendarCard;
import mms.MenuIconTinter;

public class CalendarCardTemplate extends CardStreamBaseTemplate {

    public CalendarCardTemplate(@NonNull Context ctx, @NonNull CalendarCard card) {
        super(ctx, card);
    }

    @Override
    protected CardStreamBaseTemplate.StreamBaseViewHolder createHolder(@NonNull View view) {
        return newViewHolder(view);
    }

    @Override
    public String getTemplateName() {
        return "calendar";
    }

    @Override
    public boolean isCompact() {
        // Reports this card as a small one, where the base class answers false.
        return true;
    }

    protected ViewHolder newViewHolder(@NonNull View view) {
        return new ViewHolder(view);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.layout_card_template_calendar;
    }

    @Override
    public void bind(@NonNull RecyclerView.ViewHolder holder, @NonNull Object data) {
        // Goes to bindCalendar directly instead of through the base bind, so the cast to this
        // template's ViewHolder and CalendarCard happens here.
        bindCalendar((ViewHolder) holder, (CalendarCard) data);
    }

    @Override
    protected void bindItem(@NonNull CardStreamBaseTemplate.StreamBaseViewHolder holder, @NonNull Card card) {
        // Overriding bindItem means bindPartial with an empty payload list, which calls bindItem,
        // also redraws the calendar views.
        bindCalendar((ViewHolder) holder, (CalendarCard) card);
    }

    protected void bindCalendar(@NonNull ViewHolder holder, @NonNull CalendarCard card) {
        // Calls the base bindItem through super, not the override above, so this does not loop
        // back into bindCalendar.
        super.bindItem(holder, card);
        // A card with an icon shows its own name and icon. Otherwise the lunar drawable, the
        // calendar title string and the blue 0xff4a8cf0 are used.
        holder.bindTitle(R.drawable.ic_card_lunar, R.string.title_card_calendar, 0xff4a8cf0, card);
        CalendarCard.Info calendar = null;
        if (card.data != null) {
            calendar = card.data.info;
        }
        // Without info or a date, only the title and shared views are bound, and the calendar
        // views keep whatever a recycled holder showed before.
        if (calendar == null || calendar.date == null) {
            return;
        }
        holder.yearMonth.setText(context.getString(R.string.year_month, calendar.date.year, calendar.date.month));
        // Pads the day to two digits, so 5 shows as 05.
        holder.day.setText(String.format(Locale.getDefault(), "%02d", calendar.date.day));
        holder.lunar.setText(context.getString(R.string.lunar, calendar.lunar));
        String[] week_array = context.getResources().getStringArray(R.array.week);
        int weekIndex = calendar.date.weekIndex;
        // weekIndex is 1-based, so 1 picks week_array[0]. A value outside 1..length leaves the
        // weekday text unchanged.
        if (weekIndex >= 1 && weekIndex <= week_array.length) {
            holder.week.setText(week_array[weekIndex - 1]);
        }
        // Holidays draw the date, day, lunar and weekday text in holiday_red, and other days in
        // black.
        int color = context.getResources().getColor(calendar.date.isHoliday ? R.color.holiday_red : R.color.black);
        holder.yearMonth.setTextColor(color);
        holder.day.setTextColor(color);
        holder.lunar.setTextColor(color);
        holder.week.setTextColor(color);
        String wordDayTitle = calendar.date.workdayText;
        MenuIconTinter.setText(holder.wordDay, wordDayTitle);
        // The workday badge background is chosen by comparing its text to the two resource
        // strings. Text matching neither keeps the previous background.
        if (context.getString(R.string.non_work_day).equals(wordDayTitle)) {
            holder.wordDay.setBackgroundResource(R.drawable.text_border_red_solid);
        } else if (context.getString(R.string.work_day).equals(wordDayTitle)) {
            holder.wordDay.setBackgroundResource(R.drawable.text_border_grey_solid);
        }
        if (calendar.date.isHoliday) {
            holder.festival.setBackgroundResource(R.drawable.text_border_red_stroke);
            holder.festival.setTextColor(context.getResources().getColor(R.color.text_red));
        } else {
            holder.festival.setBackgroundResource(R.drawable.text_border_yellow_stroke);
            holder.festival.setTextColor(context.getResources().getColor(R.color.text_yellow));
        }
        // Several festivals are joined with a middle dot, so [A, B, C] shows A·B·C. With an empty
        // list the single festival string is used, and the view is hidden only when that is empty
        // too.
        if (calendar.date.festivals.size() > 0) {
            StringBuilder festival = new StringBuilder(calendar.date.festivals.get(0));
            for (int i = 1; i < calendar.date.festivals.size(); i++) {
                festival.append("·").append(calendar.date.festivals.get(i));
            }
            holder.festival.setVisibility(View.VISIBLE);
            holder.festival.setText(festival.toString());
        } else if (TextUtils.isEmpty(calendar.date.festival)) {
            holder.festival.setVisibility(View.GONE);
        } else {
            holder.festival.setVisibility(View.VISIBLE);
            holder.festival.setText(calendar.date.festival);
        }
        // lunarDate must split on single spaces into exactly three parts. Any other count leaves
        // all four lunar views untouched, including the Chinese year.
        String[] lunars = calendar.date.lunarDate.split(" ");
        if (lunars.length == 3) {
            holder.lunarYear.setText(lunars[0]);
            holder.lunarChinesYear.setText(calendar.date.chineseYear);
            holder.lunarMonth.setText(lunars[1]);
            holder.lunarDay.setText(lunars[2]);
        }
        Calendar cl = Calendar.getInstance();
        // Calendar months are 0-based, so month 3 is set as 2.
        cl.set(calendar.date.year, calendar.date.month - 1, calendar.date.day);
        cl.setFirstDayOfWeek(Calendar.MONDAY);
        // Monday as first day, with at least four days in the first week, gives ISO 8601 week
        // numbers. So a day in early January can fall in week 52 or 53 of the year before.
        cl.setMinimalDaysInFirstWeek(4);
        int weekOfYear = cl.get(Calendar.WEEK_OF_YEAR);
        holder.weekOfYear.setText(context.getString(R.string.week_of_year, weekOfYear));
        holder.constellation.setText(calendar.date.constellation);
        holder.fit.setText(calendar.fit);
        holder.unfit.setText(calendar.unfit);
    }

    /**
     * Holds the calendar views next to the shared ones of StreamBaseViewHolder. Its fields are set
     * and cleared by CalendarCardTemplate$ViewHolder_ViewBinding.
     */
    class ViewHolder extends CardStreamBaseTemplate.StreamBaseViewHolder {

        @BindView(R.id.year_month)
        TextView yearMonth;

        @BindView(R.id.week)
        TextView week;
        @BindView(R.id.day)
        TextView day;
        @BindView(R.id.festival)
        TextView festival;
        @BindView(R.id.lunar)
        TextView lunar;
        @BindView(R.id.lunar_year)
        TextView lunarYear;
        @BindView(R.id.lunar_chinese_year)
        TextView lunarChinesYear;
        @BindView(R.id.lunar_month)
        TextView lunarMonth;
        @BindView(R.id.lunar_day)
        TextView lunarDay;
        @BindView(R.id.week_of_year)
        TextView weekOfYear;
        @BindView(R.id.constellation)
        TextView constellation;
        @BindView(R.id.fit)
        TextView fit;
        @BindView(R.id.unfit)
        TextView unfit;
        @BindView(R.id.work_day)
        TextView wordDay;

        public ViewHolder(View view) {
            super(view);
        }
    }
}
