/*
 * Fills a calendar card for one date in a single bindData pass over data.content: Gregorian year
 * and month, zero-padded day, weekday name, lunar date parts, week of the year, constellation, fit
 * and unfit text, work-status badge, festivals and source attribution. The holiday flag picks red
 * or white for the main date texts and a red or yellow style for the festival badge.
 */
package com.torsazo.assistant.ui.main.voice.template;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.torsazo.assistant.ui.main.voice.template.base.OnlineBaseTemplate;
import com.torsazo.baiding.R;

import java.util.Calendar;
import java.util.Locale;

import mms.CalendarData;
import mms.SourceBinder;
import mms.BusLine;
import mms.ViewUtils;

public class CalendarTemplate extends OnlineBaseTemplate<CalendarData, CalendarTemplate.ViewHolder> {

  @Override
  protected void bindData(@NonNull ViewHolder holder,
      @NonNull CalendarData data) {
    CalendarData.Content content = data.content;
    holder.yearMonth.setText(context.getString(R.string.year_month, content.getDate().getYear(),
        content.getDate().getMonth()));
    // Two digits with a leading zero, e.g. day 7 shows "07".
    holder.day.setText(String.format(Locale.getDefault(), "%02d", content.getDate().getDay()));
    holder.lunar.setText(context.getString(R.string.lunar, content.getLunar()));
    String[] weeks = context.getResources().getStringArray(R.array.week);
    int weekday = content.getDate().getWeekday();
    // weekday is 1-based into the week array: 3 shows weeks[2]; values outside 1..length leave the
    // view's earlier text in place.
    if (weekday >= 1 && weekday <= weeks.length) {
      holder.week.setText(weeks[weekday - 1]);
    }
    int color = context.getResources()
        .getColor(content.getDate().isHoliday() ? R.color.holiday_red : R.color.white);
    holder.yearMonth.setTextColor(color);
    holder.day.setTextColor(color);
    holder.lunar.setTextColor(color);
    holder.week.setTextColor(color);
    String workDay = content.getDate().getWorkStatus();
    ViewUtils.setText(holder.wordDay, workDay);
    // The background changes only when the status text equals the non_work_day or work_day string;
    // any other text keeps the background set by an earlier bind.
    if (context.getString(R.string.non_work_day).equals(workDay)) {
      holder.wordDay.setBackgroundResource(R.drawable.text_border_red_solid);
    } else if (context.getString(R.string.work_day).equals(workDay)) {
      holder.wordDay.setBackgroundResource(R.drawable.text_border_grey_solid);
    }
    if (content.getDate().isHoliday()) {
      holder.festival.setBackgroundResource(R.drawable.text_border_red_stroke);
      holder.festival.setTextColor(context.getResources().getColor(R.color.text_red));
    } else {
      holder.festival.setBackgroundResource(R.drawable.text_border_yellow_stroke);
      holder.festival.setTextColor(context.getResources().getColor(R.color.text_yellow));
    }
    // A non-empty festival list wins and is joined with a middle dot, e.g. ["A", "B", "C"] shows
    // "A·B·C"; the single festival string is used only when the list is empty, and the badge hides
    // when that is empty too.
    if (content.getDate().getFestivals().size() > 0) {
      StringBuilder festivalsText = new StringBuilder(content.getDate().getFestivals().get(0));
      for (int i = 1; i < content.getDate().getFestivals().size(); i ++) {
        festivalsText.append("·").append(content.getDate().getFestivals().get(i));
      }
      holder.festival.setVisibility(View.VISIBLE);
      holder.festival
          .setText(festivalsText.toString());
    } else if (TextUtils.isEmpty(content.getDate().getFestival())) {
      holder.festival.setVisibility(View.GONE);
    } else {
      holder.festival.setVisibility(View.VISIBLE);
      holder.festival.setText(content.getDate().getFestival());
    }
    // The lunar date must split on single spaces into exactly three parts, taken as year, month
    // and day; any other shape leaves all four lunar views unchanged, and the Chinese-year text
    // comes from its own getter.
    String[] lunarDate = content.getDate().getLunarDate().split(" ");
    if (lunarDate.length == 3) {
      holder.lunarYear.setText(lunarDate[0]);
      holder.lunarChinesYear.setText(content.getDate().getLunarChineseYear());
      holder.lunarMonth.setText(lunarDate[1]);
      holder.lunarDay.setText(lunarDate[2]);
    }
    Calendar cld = Calendar.getInstance();
    // Calendar months are 0-based, hence month - 1.
    cld.set(content.getDate().getYear(), content.getDate().getMonth() - 1, content.getDate().getDay());
    // Monday as first day and at least four days in the first week give ISO-style week numbers:
    // when a year begins on a Friday, its 1st falls in the last week of the previous year.
    cld.setFirstDayOfWeek(java.util.Calendar.MONDAY);
    cld.setMinimalDaysInFirstWeek(4);
    int weekOfYear = cld.get(java.util.Calendar.WEEK_OF_YEAR);
    holder.weekOfYear.setText(context.getString(R.string.week_of_year, weekOfYear));
    holder.constellation.setText(content.getDate().getConstellation());
    holder.fit.setText(content.getFit());
    holder.unfit.setText(content.getUnfit());
    SourceBinder.bindSource(holder.sourceText, holder.sourceLogo, data.sourceName, data.sourceLogo, data.sourceUrl);
  }

  @Override public int getShareMode() {
    return 2;
  }

  @Override
  protected ViewHolder createViewHolder(@NonNull View convertView) {
    return new ViewHolder(convertView);
  }

  class ViewHolder extends OnlineBaseTemplate.OnlineBaseViewHolder {
    @BindView(R.id.year_month) TextView yearMonth;
    @BindView(R.id.week) TextView week;
    @BindView(R.id.day) TextView day;
    @BindView(R.id.festival) TextView festival;
    @BindView(R.id.festival_content)
    LinearLayout festivalContent;
    @BindView(R.id.lunar) TextView lunar;
    @BindView(R.id.lunar_year) TextView lunarYear;
    @BindView(R.id.lunar_chinese_year) TextView lunarChinesYear;
    @BindView(R.id.lunar_month) TextView lunarMonth;
    @BindView(R.id.lunar_day) TextView lunarDay;
    @BindView(R.id.week_of_year) TextView weekOfYear;
    @BindView(R.id.constellation) TextView constellation;
    @BindView(R.id.fit) TextView fit;
    @BindView(R.id.unfit) TextView unfit;
    @BindView(R.id.source_text) TextView sourceText;
    @BindView(R.id.work_day) TextView wordDay;
    @BindView(R.id.source_logo) ImageView sourceLogo;

    public ViewHolder(View convertView) {
      super(convertView);
    }
  }

  public CalendarTemplate(@NonNull Context context, @NonNull BusLine item) {
    super(context, item);
    enableHints();
  }

  @Override public int getContentLayoutRes() {
    return R.layout.layout_template_calendar;
  }
}
