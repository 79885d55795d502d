/*
 * Connects a DeviceTemplate holder to its inflated view: the constructor looks up the required
 * view with id holder as a LimitScrollerView and stores it on the holder, and unbind clears that
 * field again.
 */
package com.torsazo.assistant.community.stream.templates;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

import com.torsazo.assistant.community.widget.LimitScrollerView;
import com.torsazo.baiding.R;

import butterknife.internal.Utils;

public class DeviceTemplate$DeviceViewHolder_ViewBinding implements Unbinder {
  private DeviceTemplate.DeviceViewHolder target;

  @UiThread
  public DeviceTemplate$DeviceViewHolder_ViewBinding(DeviceTemplate.DeviceViewHolder target,
      View source) {
    this.target = target;

    target.limitScrollerView = Utils.findRequiredViewAsType(source, R.id.holder, "field 'limitScrollerView'", LimitScrollerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceTemplate.DeviceViewHolder target = this.target;
    // Setting target to null before clearing fields makes a second unbind call throw instead of
    // touching an already released holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.limitScrollerView = null;
  }
}
