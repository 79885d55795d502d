/*
 * Connects a calendar card holder's fields to the views of its inflated card layout, and releases
 * them again. The constructor first lets the base binding fill the shared title and footer fields.
 * It then looks up each calendar text view by id and stores it on the holder. Unbind clears the
 * calendar fields before handing over to the base binding, so each level nulls only the fields it
 * set.
 */
package com.torsazo.assistant.ui.cardstream.template;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import com.torsazo.baiding.R;

import butterknife.internal.Utils;

public class CalendarCardTemplate$ViewHolder_ViewBinding extends CardStreamBaseTemplate$StreamBaseViewHolder_ViewBinding {
  private CalendarCardTemplate.ViewHolder target;

  @UiThread
  public CalendarCardTemplate$ViewHolder_ViewBinding(CalendarCardTemplate.ViewHolder target, View source) {
    // Runs the base lookups first, so a missing title or footer view fails before any calendar
    // view is searched.
    super(target, source);

    this.target = target;

    // Each lookup throws if the id is absent from source or the view is not a TextView. The
    // calendar content layout must therefore be nested inside the inflated card view.
    target.yearMonth = Utils.findRequiredViewAsType(source, R.id.year_month, "field 'yearMonth'", TextView.class);
    target.week = Utils.findRequiredViewAsType(source, R.id.week, "field 'week'", TextView.class);
    target.day = Utils.findRequiredViewAsType(source, R.id.day, "field 'day'", TextView.class);
    target.festival = Utils.findRequiredViewAsType(source, R.id.festival, "field 'festival'", TextView.class);
    target.lunar = Utils.findRequiredViewAsType(source, R.id.lunar, "field 'lunar'", TextView.class);
    target.lunarYear = Utils.findRequiredViewAsType(source, R.id.lunar_year, "field 'lunarYear'", TextView.class);
    target.lunarChinesYear = Utils.findRequiredViewAsType(source, R.id.lunar_chinese_year, "field 'lunarChinesYear'", TextView.class);
    target.lunarMonth = Utils.findRequiredViewAsType(source, R.id.lunar_month, "field 'lunarMonth'", TextView.class);
    target.lunarDay = Utils.findRequiredViewAsType(source, R.id.lunar_day, "field 'lunarDay'", TextView.class);
    target.weekOfYear = Utils.findRequiredViewAsType(source, R.id.week_of_year, "field 'weekOfYear'", TextView.class);
    target.constellation = Utils.findRequiredViewAsType(source, R.id.constellation, "field 'constellation'", TextView.class);
    target.fit = Utils.findRequiredViewAsType(source, R.id.fit, "field 'fit'", TextView.class);
    target.unfit = Utils.findRequiredViewAsType(source, R.id.unfit, "field 'unfit'", TextView.class);
    target.wordDay = Utils.findRequiredViewAsType(source, R.id.work_day, "field 'wordDay'", TextView.class);
  }

  @Override
  public void unbind() {
    CalendarCardTemplate.ViewHolder target = this.target;
    // Clearing target before the fields means a second unbind finds it null and throws instead of
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.yearMonth = null;
    target.week = null;
    target.day = null;
    target.festival = null;
    target.lunar = null;
    target.lunarYear = null;
    target.lunarChinesYear = null;
    target.lunarMonth = null;
    target.lunarDay = null;
    target.weekOfYear = null;
    target.constellation = null;
    target.fit = null;
    target.unfit = null;
    target.wordDay = null;

    // Called last, after this class's own target is cleared, so the base binding clears the shared
    // fields and rejects its own second call.
    super.unbind();
  }
}
