/*
 * Attaches the three views of a grid cell to GridCenterControlAdapter.GridViewHolder and detaches
 * them again on unbind.
 */
package com.torsazo.assistant.ui.main.device.home.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.torsazo.log.R;

import butterknife.internal.Utils;

/**
 * Fills the GridViewHolder fields from a layout_setting_grid_item view. The icon id comes from the
 * imported R, and name and red_dot are qualified with com.torsazo.baiding.R.
 */
public class GridCenterControlAdapter$GridViewHolder_ViewBinding implements Unbinder {
  private GridCenterControlAdapter.GridViewHolder target;

  @UiThread
  public GridCenterControlAdapter$GridViewHolder_ViewBinding(GridCenterControlAdapter.GridViewHolder target,
      View source) {
    this.target = target;

    // A missing id or a view of another class throws with the field name, so errors name img, name
    // or redDot.
    target.img = Utils.findRequiredViewAsType(source, R.id.icon, "field 'img'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, com.torsazo.baiding.R.id.name, "field 'name'", TextView.class);
    target.redDot = Utils.findRequiredViewAsType(source, com.torsazo.baiding.R.id.red_dot, "field 'redDot'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GridCenterControlAdapter.GridViewHolder target = this.target;
    // This guard makes unbind single-use: target is nulled before the fields, so a second call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the holder's references to the cell views.
    target.img = null;
    target.name = null;
    target.redDot = null;
  }
}
