/*
 * Binds a SceneAdapter row holder's icon image and name text by id from the row view, and unbind
 * clears both fields, throwing if it is called a second time.
 */
package com.torsazo.assistant.iot;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.torsazo.log.R;

import butterknife.internal.Utils;

public class SceneAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SceneAdapter.ViewHolder target;

  @UiThread
  public SceneAdapter$ViewHolder_ViewBinding(SceneAdapter.ViewHolder target, View source) {
    this.target = target;

    target.icon = Utils.findRequiredViewAsType(source,
        R.id.icon, "field 'icon'", ImageView.class);
    // The name id comes from a different package's R class than the icon id, and both must name
    // views that exist in the row layout.
    target.name = Utils.findRequiredViewAsType(source,
        com.torsazo.baiding.R.id.name, "field 'name'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SceneAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icon = null;
    target.name = null;
  }
}
