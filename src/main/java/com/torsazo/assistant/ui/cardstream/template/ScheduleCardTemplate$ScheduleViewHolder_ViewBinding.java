/*
 * Fills and clears the time, week, content and icon fields of a
 * ScheduleCardTemplate.ScheduleViewHolder, one binding per schedule row.
 */
package com.torsazo.assistant.ui.cardstream.template;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.torsazo.log.R;

import butterknife.internal.Utils;

/**
 * Binds the four row views by id. The time and icon ids come from com.torsazo.log.R, and the week
 * and content ids from the app's R.
 */
public class ScheduleCardTemplate$ScheduleViewHolder_ViewBinding implements Unbinder {
  private ScheduleCardTemplate.ScheduleViewHolder target;

  @UiThread
  public ScheduleCardTemplate$ScheduleViewHolder_ViewBinding(
      ScheduleCardTemplate.ScheduleViewHolder target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field when the row layout lacks the id or the
    // view has another type.
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.week = Utils.findRequiredViewAsType(source, com.torsazo.baiding.R.id.week, "field 'week'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, com.torsazo.baiding.R.id.content, "field 'content'", TextView.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScheduleCardTemplate.ScheduleViewHolder target = this.target;
    // unbind works once per binding, and a repeated call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.time = null;
    target.week = null;
    target.content = null;
    target.icon = null;
  }
}
