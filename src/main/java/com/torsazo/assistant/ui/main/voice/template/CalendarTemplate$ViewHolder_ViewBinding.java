package com.torsazo.assistant.ui.main.voice.template;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torsazo.assistant.ui.main.voice.template.base.OnlineBaseTemplate$OnlineBaseViewHolder_ViewBinding;
import com.torsazo.baiding.R;

import mms.ViewBinder;

/**
 * Binds each calendar view by its layout id. Some field names differ from their ids: wordDay uses
 * work_day and lunarChinesYear uses lunar_chinese_year, so search by id when editing the layout.
 */
public class CalendarTemplate$ViewHolder_ViewBinding extends OnlineBaseTemplate$OnlineBaseViewHolder_ViewBinding {
  private CalendarTemplate.ViewHolder holder;

  @UiThread
  public CalendarTemplate$ViewHolder_ViewBinding(CalendarTemplate.ViewHolder holder, View view) {
    super(holder, view);
    this.holder = holder;

    holder.yearMonth = ViewBinder.findRequiredView(view, R.id.year_month, "field 'yearMonth'", TextView.class);
    holder.week = ViewBinder.findRequiredView(view, R.id.week, "field 'week'", TextView.class);
    holder.day = ViewBinder.findRequiredView(view, R.id.day, "field 'day'", TextView.class);
    holder.festival = ViewBinder.findRequiredView(view, R.id.festival, "field 'festival'", TextView.class);
    holder.festivalContent = ViewBinder.findRequiredView(view, R.id.festival_content, "field 'festivalContent'", LinearLayout.class);
    holder.lunar = ViewBinder.findRequiredView(view, R.id.lunar, "field 'lunar'", TextView.class);
    holder.lunarYear = ViewBinder.findRequiredView(view, R.id.lunar_year, "field 'lunarYear'", TextView.class);
    holder.lunarChinesYear = ViewBinder.findRequiredView(view, R.id.lunar_chinese_year, "field 'lunarChinesYear'", TextView.class);
    holder.lunarMonth = ViewBinder.findRequiredView(view, R.id.lunar_month, "field 'lunarMonth'", TextView.class);
    holder.lunarDay = ViewBinder.findRequiredView(view, R.id.lunar_day, "field 'lunarDay'", TextView.class);
    holder.weekOfYear = ViewBinder.findRequiredView(view, R.id.week_of_year, "field 'weekOfYear'", TextView.class);
    holder.constellation = ViewBinder.findRequiredView(view, R.id.constellation, "field 'constellation'", TextView.class);
    holder.fit = ViewBinder.findRequiredView(view, R.id.fit, "field 'fit'", TextView.class);
    holder.unfit = ViewBinder.findRequiredView(view, R.id.unfit, "field 'unfit'", TextView.class);
    holder.wordDay = ViewBinder.findRequiredView(view, R.id.work_day, "field 'wordDay'", TextView.class);
    holder.sourceLogo = ViewBinder.findRequiredView(view, R.id.source_logo, "field 'sourceLogo'", ImageView.class);
    holder.sourceText = ViewBinder.findRequiredView(view, R.id.source_text, "field 'sourceText'", TextView.class);
  }

  @Override
  public void unbind() {
    CalendarTemplate.ViewHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The holder is cleared before the fields, so a repeated unbind throws at the check above
    // instead of nulling twice.
    this.holder = null;

    // Every bound field is nulled so the holder keeps no view references after unbind, and the
    // parent unbind runs last.
    holder.yearMonth = null;
    holder.week = null;
    holder.day = null;
    holder.festival = null;
    holder.festivalContent = null;
    holder.lunar = null;
    holder.lunarYear = null;
    holder.lunarChinesYear = null;
    holder.lunarMonth = null;
    holder.lunarDay = null;
    holder.weekOfYear = null;
    holder.constellation = null;
    holder.fit = null;
    holder.unfit = null;
    holder.wordDay = null;
    holder.sourceLogo = null;
    holder.sourceText = null;

    super.unbind();
  }
}
