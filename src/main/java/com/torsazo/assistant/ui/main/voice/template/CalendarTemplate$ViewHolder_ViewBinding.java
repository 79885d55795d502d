/*
 * Ties a CalendarTemplate.ViewHolder to its layout: after the superclass binding fills the
 * inherited fields, the constructor looks up each date, lunar, festival, work-status and source
 * view by id, and unbind nulls the same fields before calling the superclass. Every field set in
 * the constructor is cleared in unbind, so adding a view means adding it in both places.
 */
package com.torsazo.assistant.ui.main.voice.template;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torsazo.assistant.ui.main.voice.template.base.OnlineBaseTemplate$OnlineBaseViewHolder_ViewBinding;
import com.torsazo.baiding.R;

import butterknife.internal.Utils;

public class CalendarTemplate$ViewHolder_ViewBinding extends OnlineBaseTemplate$OnlineBaseViewHolder_ViewBinding {
  private CalendarTemplate.ViewHolder holder;

  @UiThread
  public CalendarTemplate$ViewHolder_ViewBinding(CalendarTemplate.ViewHolder holder, View view) {
    super(holder, view);
    this.holder = holder;

    // Each lookup is required: a missing id or a view of another type throws, and the quoted field
    // name appears in the message, which is how a layout mismatch shows up.
    holder.yearMonth = Utils.findRequiredViewAsType(view, R.id.year_month, "field 'yearMonth'", TextView.class);
    holder.week = Utils.findRequiredViewAsType(view, R.id.week, "field 'week'", TextView.class);
    holder.day = Utils.findRequiredViewAsType(view, R.id.day, "field 'day'", TextView.class);
    holder.festival = Utils.findRequiredViewAsType(view, R.id.festival, "field 'festival'", TextView.class);
    // festivalContent is the only container here; it is looked up as a LinearLayout while the rest
    // are text or image views.
    holder.festivalContent = Utils.findRequiredViewAsType(view, R.id.festival_content, "field 'festivalContent'", LinearLayout.class);
    holder.lunar = Utils.findRequiredViewAsType(view, R.id.lunar, "field 'lunar'", TextView.class);
    holder.lunarYear = Utils.findRequiredViewAsType(view, R.id.lunar_year, "field 'lunarYear'", TextView.class);
    holder.lunarChinesYear = Utils.findRequiredViewAsType(view, R.id.lunar_chinese_year, "field 'lunarChinesYear'", TextView.class);
    holder.lunarMonth = Utils.findRequiredViewAsType(view, R.id.lunar_month, "field 'lunarMonth'", TextView.class);
    holder.lunarDay = Utils.findRequiredViewAsType(view, R.id.lunar_day, "field 'lunarDay'", TextView.class);
    holder.weekOfYear = Utils.findRequiredViewAsType(view, R.id.week_of_year, "field 'weekOfYear'", TextView.class);
    holder.constellation = Utils.findRequiredViewAsType(view, R.id.constellation, "field 'constellation'", TextView.class);
    holder.fit = Utils.findRequiredViewAsType(view, R.id.fit, "field 'fit'", TextView.class);
    holder.unfit = Utils.findRequiredViewAsType(view, R.id.unfit, "field 'unfit'", TextView.class);
    // The field named wordDay takes the view with id work_day.
    holder.wordDay = Utils.findRequiredViewAsType(view, R.id.work_day, "field 'wordDay'", TextView.class);
    holder.sourceLogo = Utils.findRequiredViewAsType(view, R.id.source_logo, "field 'sourceLogo'", ImageView.class);
    holder.sourceText = Utils.findRequiredViewAsType(view, R.id.source_text, "field 'sourceText'", TextView.class);
  }

  @Override
  public void unbind() {
    // The holder reference is cleared before the fields, so calling unbind a second time throws
    // instead of touching a released holder.
    CalendarTemplate.ViewHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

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
