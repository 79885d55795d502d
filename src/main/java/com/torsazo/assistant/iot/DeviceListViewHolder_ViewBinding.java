/*
 * Assigns the five public view fields of a DeviceListViewHolder from its row view and nulls them
 * on unbind. Each instance serves one holder and can be unbound only once.
 */
package com.torsazo.assistant.iot;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.torsazo.log.R;

import butterknife.internal.Utils;

public class DeviceListViewHolder_ViewBinding implements Unbinder {
  private DeviceListViewHolder target;

  @UiThread
  public DeviceListViewHolder_ViewBinding(DeviceListViewHolder target, View source) {
    this.target = target;

    // Each required lookup throws if the id is missing or the view has the wrong type, so the row
    // layout must contain all five ids.
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, com.torsazo.baiding.R.id.name, "field 'name'", TextView.class);
    target.desc = Utils.findRequiredViewAsType(source, com.torsazo.baiding.R.id.desc, "field 'desc'", TextView.class);
    target.more = Utils.findRequiredViewAsType(source, com.torsazo.baiding.R.id.more, "field 'more'", ImageView.class);
    target.check = Utils.findRequiredViewAsType(source, com.torsazo.baiding.R.id.check, "field 'check'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceListViewHolder target = this.target;
    // The first call clears target, so a repeated unbind fails here instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling drops the holder's references to its row views.
    target.icon = null;
    target.name = null;
    target.desc = null;
    target.more = null;
    target.check = null;
  }
}
