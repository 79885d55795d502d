/*
 * Finds the group row's icon, domain, example and expand views in a row view and stores them on a
 * HelpListView.GroupViewHolder. unbind() later drops the holder and nulls those four fields so the
 * row views are no longer referenced through it.
 */
package com.torsazo.assistant.ui.help;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.torsazo.baiding.R;

import butterknife.internal.Utils;

public class HelpListView$GroupViewHolder_ViewBinding implements Unbinder {
  private HelpListView.GroupViewHolder target;

  @UiThread
  public HelpListView$GroupViewHolder_ViewBinding(HelpListView.GroupViewHolder target, View view) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, so a layout change
    // that drops one of these ids fails here.
    target.icon = Utils.findRequiredViewAsType(view, R.id.help_group_icon, "field 'icon'", ImageView.class);
    target.domain = Utils.findRequiredViewAsType(view, R.id.help_group_domain, "field 'domain'", TextView.class);
    target.example = Utils.findRequiredViewAsType(view, R.id.help_group_example, "field 'example'", TextView.class);
    target.expand = Utils.findRequiredViewAsType(view, R.id.help_group_expand, "field 'expand'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HelpListView.GroupViewHolder target = this.target;
    // The target is cleared before the fields are nulled, so a second unbind() on the same binding
    // throws instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icon = null;
    target.domain = null;
    target.example = null;
    target.expand = null;
  }
}
