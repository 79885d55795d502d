/*
 * Stores the row's action text view on a MoreHolder from the given item view, and unbind() clears
 * that field and the binding's own reference again.
 */
package com.torsazo.assistant.ui.alarm;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.torsazo.baiding.R;

import butterknife.internal.Utils;

public class AgendaListActivity$MoreHolder_ViewBinding implements Unbinder {
  private AgendaListActivity.MoreHolder target;

  @UiThread
  public AgendaListActivity$MoreHolder_ViewBinding(AgendaListActivity.MoreHolder target,
      View source) {
    this.target = target;

    target.action = Utils.findRequiredViewAsType(source, R.id.action, "field 'action'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AgendaListActivity.MoreHolder target = this.target;
    // A second unbind() throws, since the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.action = null;
  }
}
