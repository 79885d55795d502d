/*
 * Binds DeviceInfoActivity's five view fields after the base binding has bound its own. unbind
 * nulls these fields and then lets the base class unbind.
 */
package com.torsazo.assistant.iot;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.torsazo.assistant.ui.base.BaseActivity_ViewBinding;
import com.torsazo.log.R;

import butterknife.internal.Utils;

public class DeviceInfoActivity_ViewBinding extends BaseActivity_ViewBinding {
  private DeviceInfoActivity target;

  @UiThread
  public DeviceInfoActivity_ViewBinding(DeviceInfoActivity target) {
    // The one-argument form searches the activity's whole window, using the decor view as the
    // root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeviceInfoActivity_ViewBinding(DeviceInfoActivity target, View source) {
    // The base fields are bound first, so a missing base view fails before this class's lookups
    // run.
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws when a view is missing or has the wrong type, so the layout
    // must contain all five ids.
    target.mIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mIcon'", ImageView.class);
    target.mName = Utils.findRequiredViewAsType(source, com.torsazo.baiding.R.id.name, "field 'mName'", EditText.class);
    target.mLocationContainer = Utils.findRequiredView(source, com.torsazo.baiding.R.id.location_container, "field 'mLocationContainer'");
    target.mLocation = Utils.findRequiredViewAsType(source, com.torsazo.baiding.R.id.location, "field 'mLocation'", TextView.class);
    target.mSaveTv = Utils.findRequiredViewAsType(source, com.torsazo.baiding.R.id.save_tv, "field 'mSaveTv'", TextView.class);
  }

  @Override
  public void unbind() {
    DeviceInfoActivity target = this.target;
    // A second unbind throws here before any field or base binding is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIcon = null;
    target.mName = null;
    target.mLocationContainer = null;
    target.mLocation = null;
    target.mSaveTv = null;

    // Called last, after this class's own fields are nulled.
    super.unbind();
  }
}
