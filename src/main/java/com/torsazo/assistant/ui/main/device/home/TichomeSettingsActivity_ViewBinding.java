/*
 * Binds the seven view fields of TichomeSettingsActivity from a view hierarchy and clears them
 * again. The one-argument constructor uses the window's decor view as the source. Each lookup is
 * required, so a missing id or a view of the wrong type fails while binding, and the message names
 * the field. unbind works once: it nulls target, so a second call throws IllegalStateException.
 */
package com.torsazo.assistant.ui.main.device.home;

import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.torsazo.android.common.ui.widget.BatteryIconView;
import com.torsazo.assistant.ui.base.BaseActivity_ViewBinding;
import com.torsazo.assistant.ui.widget.TichomeImageView;
import com.torsazo.baiding.R;

import butterknife.internal.Utils;

public class TichomeSettingsActivity_ViewBinding extends BaseActivity_ViewBinding {
  private TichomeSettingsActivity target;

  @UiThread
  public TichomeSettingsActivity_ViewBinding(TichomeSettingsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TichomeSettingsActivity_ViewBinding(TichomeSettingsActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mGridView = Utils.findRequiredViewAsType(source, R.id.grid_list, "field 'mGridView'", GridView.class);
    target.mConnectStatus = Utils.findRequiredViewAsType(source, R.id.connect_status, "field 'mConnectStatus'", TextView.class);
    target.mBatteryLayout = Utils.findRequiredViewAsType(source, R.id.battery_layout, "field 'mBatteryLayout'", ViewGroup.class);
    target.mBatteryChargingIv = Utils.findRequiredViewAsType(source, R.id.battery_charging, "field 'mBatteryChargingIv'", ImageView.class);
    target.mBatteryIcon = Utils.findRequiredViewAsType(source, R.id.battery_icon, "field 'mBatteryIcon'", BatteryIconView.class);
    target.mBatteryLevel = Utils.findRequiredViewAsType(source, R.id.battery_hint, "field 'mBatteryLevel'", TextView.class);
    target.mPreview = Utils.findRequiredViewAsType(source, R.id.preview, "field 'mPreview'", TichomeImageView.class);
  }

  @Override
  public void unbind() {
    TichomeSettingsActivity target = this.target;
    // Clearing target first is what makes a repeated unbind throw instead of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGridView = null;
    target.mConnectStatus = null;
    target.mBatteryLayout = null;
    target.mBatteryChargingIv = null;
    target.mBatteryIcon = null;
    target.mBatteryLevel = null;
    target.mPreview = null;

    super.unbind();
  }
}
