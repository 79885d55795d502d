/*
 * Looks up the detail screen's title, location, time icon, date, time, repeat, reminder and
 * description views inside a source view and stores them in CalendarDetailActivity's fields;
 * unbind drops those references. Each lookup is required, so a layout lacking any of these ids
 * fails when the binding is built rather than later, when the activity touches a null field.
 */
package com.torsazo.assistant.calendar;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torsazo.assistant.ui.base.BaseActivity_ViewBinding;
import com.torsazo.baiding.R;

import butterknife.internal.Utils;

public class CalendarDetailActivity_ViewBinding extends BaseActivity_ViewBinding {
  private CalendarDetailActivity target;

  @UiThread
  public CalendarDetailActivity_ViewBinding(CalendarDetailActivity target) {
    // The single-argument form searches the whole window through its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CalendarDetailActivity_ViewBinding(CalendarDetailActivity target, View source) {
    super(target, source);

    this.target = target;

    target.calendarTitle = Utils.findRequiredViewAsType(source, R.id.calendar_title, "field 'calendarTitle'", TextView.class);
    target.location = Utils.findRequiredViewAsType(source, R.id.location_text, "field 'location'", TextView.class);
    target.iconTime = Utils.findRequiredViewAsType(source, R.id.icon_time, "field 'iconTime'", ImageView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
    // This id comes from com.torsazo.log.R, not the app's R, like line3 in the activity.
    target.time = Utils.findRequiredViewAsType(source, com.torsazo.log.R.id.time, "field 'time'", TextView.class);
    target.repeat = Utils.findRequiredViewAsType(source, R.id.repeat, "field 'repeat'", TextView.class);
    target.alarm = Utils.findRequiredViewAsType(source, R.id.alarm, "field 'alarm'", TextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
  }

  @Override
  public void unbind() {
    CalendarDetailActivity target = this.target;
    // Clearing this.target before the fields means a repeated unbind hits this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.calendarTitle = null;
    target.location = null;
    target.iconTime = null;
    target.date = null;
    target.time = null;
    target.repeat = null;
    target.alarm = null;
    target.description = null;

    // This class's fields are cleared before the base class releases its own bindings.
    super.unbind();
  }
}
