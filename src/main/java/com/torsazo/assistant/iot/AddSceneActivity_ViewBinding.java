/*
 * Binds AddSceneActivity's list and custom-scene entry onto its fields from a source view, and
 * clears them on unbind, handing the base-class views to BaseActivity_ViewBinding.
 */
package com.torsazo.assistant.iot;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torsazo.assistant.ui.base.BaseActivity_ViewBinding;
import com.torsazo.baiding.R;

import butterknife.internal.Utils;

public class AddSceneActivity_ViewBinding extends BaseActivity_ViewBinding {
  private AddSceneActivity target;

  @UiThread
  public AddSceneActivity_ViewBinding(AddSceneActivity target) {
    // With no source view given, the window's decor view is searched, so the activity's content
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddSceneActivity_ViewBinding(AddSceneActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.list, "field 'mRecyclerView'", RecyclerView.class);
    target.mAddCustom = Utils.findRequiredView(source, R.id.add_custom_scene, "field 'mAddCustom'");
  }

  @Override
  public void unbind() {
    AddSceneActivity target = this.target;
    // Clearing target first makes a second unbind throw here instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mAddCustom = null;

    super.unbind();
  }
}
