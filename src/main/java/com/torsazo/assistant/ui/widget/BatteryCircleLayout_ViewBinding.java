/*
 * Binds three child views of a BatteryCircleLayout to its fields by resource id, and clears those
 * fields again on unbind. The one-argument constructor uses the layout itself as the root to
 * search. Each lookup fails if the id is missing or the view has the wrong type.
 */
package com.torsazo.assistant.ui.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.torsazo.baiding.R;

import butterknife.internal.Utils;

public class BatteryCircleLayout_ViewBinding implements Unbinder {
  private BatteryCircleLayout layout;

  @UiThread
  public BatteryCircleLayout_ViewBinding(BatteryCircleLayout layout) {
    this(layout, layout);
  }

  @UiThread
  public BatteryCircleLayout_ViewBinding(BatteryCircleLayout layout, View source) {
    this.layout = layout;

    layout.mBar = Utils.findRequiredViewAsType(source, R.id.battery_panel, "field 'mBar'", TichomeRoundProgressBar.class);
    layout.mProgress = Utils.findRequiredViewAsType(source, R.id.battery_remaining, "field 'mProgress'", TextView.class);
    layout.mHint = Utils.findRequiredViewAsType(source, R.id.battery_hint, "field 'mHint'", TextView.class);
  }

  @Override
  @CallSuper public void unbind() {
    BatteryCircleLayout layout = this.layout;
    if (layout == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing the stored layout first means a second unbind call throws instead of silently
    // nulling the fields again.
    this.layout = null;

    layout.mBar = null;
    layout.mProgress = null;
    layout.mHint = null;
  }
}
