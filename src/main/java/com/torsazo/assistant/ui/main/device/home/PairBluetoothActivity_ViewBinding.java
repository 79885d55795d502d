/*
 * Links PairBluetoothActivity's three text views to the views found under a root view, and clears
 * them on unbind. Each lookup is required, so a missing id or a view that is not a TextView throws
 * when binding.
 */
package com.torsazo.assistant.ui.main.device.home;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import com.torsazo.assistant.ui.base.BaseActivity_ViewBinding;
import com.torsazo.baiding.R;

import butterknife.internal.Utils;

public class PairBluetoothActivity_ViewBinding extends BaseActivity_ViewBinding {
  private PairBluetoothActivity target;

  @UiThread
  public PairBluetoothActivity_ViewBinding(PairBluetoothActivity target) {
    // The one-argument form searches the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PairBluetoothActivity_ViewBinding(PairBluetoothActivity target, View source) {
    super(target, source);

    this.target = target;

    // The error message passed to each lookup names the field that failed.
    target.mDeviceInfo = Utils.findRequiredViewAsType(source, R.id.tips, "field 'mDeviceInfo'", TextView.class);
    target.mNext = Utils.findRequiredViewAsType(source, R.id.next, "field 'mNext'", TextView.class);
    target.mQueryTv = Utils.findRequiredViewAsType(source, R.id.query, "field 'mQueryTv'", TextView.class);
  }

  @Override
  public void unbind() {
    PairBluetoothActivity target = this.target;
    // A second unbind throws, because target is cleared on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDeviceInfo = null;
    target.mNext = null;
    target.mQueryTv = null;

    super.unbind();
  }
}
