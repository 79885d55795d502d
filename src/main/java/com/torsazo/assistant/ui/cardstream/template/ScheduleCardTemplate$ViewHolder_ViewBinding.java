/*
 * Binds the schedule card's RecyclerView into ScheduleCardTemplate.ViewHolder.list and releases it
 * on unbind.
 */
package com.torsazo.assistant.ui.cardstream.template;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;

import com.torsazo.baiding.R;

import butterknife.internal.Utils;

public class ScheduleCardTemplate$ViewHolder_ViewBinding implements Unbinder {
  private ScheduleCardTemplate.ViewHolder target;

  @UiThread
  public ScheduleCardTemplate$ViewHolder_ViewBinding(ScheduleCardTemplate.ViewHolder target,
      View source) {
    this.target = target;

    // The card layout must hold a RecyclerView with id list, or this lookup throws.
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScheduleCardTemplate.ViewHolder target = this.target;
    // Calling unbind twice throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.list = null;
  }
}
