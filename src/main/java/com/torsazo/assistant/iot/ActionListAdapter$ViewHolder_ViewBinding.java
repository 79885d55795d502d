/*
 * Connects an action row's name text and check mark to the fields of ActionListAdapter.ViewHolder
 * by id, failing if a view is missing. unbind clears both fields and throws if called twice.
 */
package com.torsazo.assistant.iot;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.torsazo.baiding.R;

import butterknife.internal.Utils;

public class ActionListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ActionListAdapter.ViewHolder target;

  @UiThread
  public ActionListAdapter$ViewHolder_ViewBinding(ActionListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.name = Utils.findRequiredViewAsType(source, R.id.action_name, "field 'name'", TextView.class);
    // check is found as a plain View, with no type cast, so any view class fits that id.
    target.check = Utils.findRequiredView(source, R.id.action_check, "field 'check'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ActionListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.check = null;
  }
}
