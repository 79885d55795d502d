/*
 * Connects the four views of one device grid cell to the fields of
 * AccessibleDeviceListActivity.ViewHolder. The constructor looks each view up by id in the row
 * view and fails if one is absent or of the wrong class. unbind clears the fields so the holder no
 * longer references the views.
 */
package com.torsazo.assistant.iot;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.torsazo.log.R;

import butterknife.internal.Utils;

public class AccessibleDeviceListActivity$ViewHolder_ViewBinding implements Unbinder {
  private AccessibleDeviceListActivity.ViewHolder target;

  @UiThread
  public AccessibleDeviceListActivity$ViewHolder_ViewBinding(
      AccessibleDeviceListActivity.ViewHolder target, View source) {
    this.target = target;

    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, com.torsazo.baiding.R.id.name, "field 'name'", TextView.class);
    target.desc = Utils.findRequiredViewAsType(source, com.torsazo.baiding.R.id.desc, "field 'desc'", TextView.class);
    target.isBind = Utils.findRequiredViewAsType(source, com.torsazo.baiding.R.id.is_bind, "field 'isBind'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AccessibleDeviceListActivity.ViewHolder target = this.target;
    // A second call throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icon = null;
    target.name = null;
    target.desc = null;
    target.isBind = null;
  }
}
