/*
 * Binds the single section title view of IotDeviceCardAdapter.SectionHolder from its inflated row
 * and clears it again in unbind, which throws if called twice.
 */
package com.torsazo.assistant.ui.main.device.home.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.torsazo.baiding.R;

import butterknife.internal.Utils;

public class IotDeviceCardAdapter$SectionHolder_ViewBinding implements Unbinder {
  private IotDeviceCardAdapter.SectionHolder target;

  @UiThread
  public IotDeviceCardAdapter$SectionHolder_ViewBinding(
      IotDeviceCardAdapter.SectionHolder target, View source) {
    this.target = target;

    // Throws if the section layout lacks tv_section or that view is not a TextView.
    target.sectionTv = Utils.findRequiredViewAsType(source, R.id.tv_section, "field 'sectionTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IotDeviceCardAdapter.SectionHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sectionTv = null;
  }
}
