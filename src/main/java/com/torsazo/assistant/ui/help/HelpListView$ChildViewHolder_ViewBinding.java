/*
 * Binds the child row's example TextView from a row view onto a HelpListView.ChildViewHolder;
 * unbind() releases it and may run once per binding.
 */
package com.torsazo.assistant.ui.help;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.torsazo.baiding.R;

import butterknife.internal.Utils;

public class HelpListView$ChildViewHolder_ViewBinding implements Unbinder {
  private HelpListView.ChildViewHolder target;

  @UiThread
  public HelpListView$ChildViewHolder_ViewBinding(HelpListView.ChildViewHolder target, View view) {
    this.target = target;

    // Throws if the row has no view with this id or it is not a TextView; the quoted field name
    // appears in that error.
    target.example = Utils.findRequiredViewAsType(view, R.id.help_child_example, "field 'example'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HelpListView.ChildViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.example = null;
  }
}
