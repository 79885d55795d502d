/*
 * Fills the four view fields of a DeviceAdapter.ItemVH by finding their ids in the item's root
 * view, and clears them again on unbind. The constructor fails at once if any id is missing or has
 * the wrong view class.
 */
package com.torsazo.assistant.ui.main.device;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.torsazo.baiding.R;

import butterknife.internal.Utils;

public class DeviceTypeView$DeviceAdapter$ItemVH_ViewBinding implements Unbinder {
  private DeviceTypeView.DeviceAdapter.ItemVH target;

  @UiThread
  public DeviceTypeView$DeviceAdapter$ItemVH_ViewBinding(DeviceTypeView.DeviceAdapter.ItemVH target,
      View source) {
    this.target = target;

    target.img = Utils.findRequiredViewAsType(source, R.id.imag, "field 'img'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.tips = Utils.findRequiredViewAsType(source, R.id.tips, "field 'tips'", TextView.class);
    target.newProductTag = Utils.findRequiredView(source, R.id.new_product_tag, "field 'newProductTag'");
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceTypeView.DeviceAdapter.ItemVH target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing, so
    // each binding may be unbound once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img = null;
    target.name = null;
    target.tips = null;
    target.newProductTag = null;
  }
}
