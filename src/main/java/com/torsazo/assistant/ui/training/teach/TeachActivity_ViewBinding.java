/*
 * Binds TeachActivity's root frame container from fl_root_teach, searching the whole decor view
 * when only the activity is given. unbind clears it before releasing the base activity's bindings,
 * and unbinding twice throws.
 */
package com.torsazo.assistant.ui.training.teach;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import com.torsazo.assistant.ui.base.BaseActivity_ViewBinding;
import com.torsazo.baiding.R;

import butterknife.internal.Utils;

public class TeachActivity_ViewBinding extends BaseActivity_ViewBinding {
  private TeachActivity target;

  @UiThread
  public TeachActivity_ViewBinding(TeachActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TeachActivity_ViewBinding(TeachActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mFrameLayoutRoot = Utils.findRequiredViewAsType(source, R.id.fl_root_teach, "field 'mFrameLayoutRoot'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    TeachActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFrameLayoutRoot = null;

    super.unbind();
  }
}
