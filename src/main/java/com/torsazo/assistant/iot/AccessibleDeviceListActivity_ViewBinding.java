/*
 * Connects the device-list screen's recycler view, bound-devices link, feedback view and support
 * row to the activity's fields. The base class binds its own views first. unbind clears these four
 * fields and then lets the base class release its bindings.
 */
package com.torsazo.assistant.iot;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.torsazo.assistant.ui.base.BaseActivity_ViewBinding;
import com.torsazo.baiding.R;

import butterknife.internal.Utils;

public class AccessibleDeviceListActivity_ViewBinding extends BaseActivity_ViewBinding {
  private AccessibleDeviceListActivity target;

  @UiThread
  public AccessibleDeviceListActivity_ViewBinding(AccessibleDeviceListActivity target) {
    // Without an explicit root, views are looked up in the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AccessibleDeviceListActivity_ViewBinding(AccessibleDeviceListActivity target, View source) {
    // The base class bindings are done before this class binds its own views.
    super(target, source);

    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.accessible_device_list, "field 'mRecyclerView'", RecyclerView.class);
    target.mGotoBoundDevice = Utils.findRequiredView(source, R.id.check_binded_device, "field 'mGotoBoundDevice'");
    target.mFeedback = Utils.findRequiredView(source, R.id.feedback, "field 'mFeedback'");
    target.mSupportRl = Utils.findRequiredViewAsType(source, R.id.rl_support_device,"field 'mSupportRl'",RelativeLayout.class);
  }

  @Override
  public void unbind() {
    AccessibleDeviceListActivity target = this.target;
    // A second unbind throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mGotoBoundDevice = null;
    target.mFeedback = null;
    target.mSupportRl = null;

    // The base class is unbound last, after this class has cleared its own fields.
    super.unbind();
  }
}
