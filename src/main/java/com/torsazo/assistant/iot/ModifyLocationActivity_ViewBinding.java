/*
 * Binds ModifyLocationActivity's location edit field by id after the base binding runs. unbind
 * nulls that field before releasing the base bindings, and a second unbind throws because target
 * is already null.
 */
package com.torsazo.assistant.iot;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import com.torsazo.assistant.ui.base.BaseActivity_ViewBinding;
import com.torsazo.baiding.R;

import butterknife.internal.Utils;

public class ModifyLocationActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ModifyLocationActivity target;

  @UiThread
  public ModifyLocationActivity_ViewBinding(ModifyLocationActivity target) {
    // Searches the window's decor view, so the activity's content view must be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ModifyLocationActivity_ViewBinding(ModifyLocationActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mLocation = Utils.findRequiredViewAsType(source,
        R.id.location, "field 'mLocation'", EditText.class);
  }

  @Override
  public void unbind() {
    ModifyLocationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLocation = null;

    super.unbind();
  }
}
