/*
 * Binds EditActionActivity's six view fields after the base binding has bound its own, then nulls
 * them on unbind before the base unbinds. Every lookup is required, so a missing id fails at bind
 * time.
 */
package com.torsazo.assistant.iot;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torsazo.assistant.ui.base.BaseActivity_ViewBinding;
import com.torsazo.baiding.R;

import butterknife.internal.Utils;

public class EditActionActivity_ViewBinding extends BaseActivity_ViewBinding {
  private EditActionActivity target;

  @UiThread
  public EditActionActivity_ViewBinding(EditActionActivity target) {
    // Without an explicit root, the activity window's decor view is used, so the lookups search
    // the whole screen.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditActionActivity_ViewBinding(EditActionActivity target, View source) {
    // The base binding runs first, so its fields are ready before this class's lookups.
    super(target, source);

    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.list, "field 'mRecyclerView'", RecyclerView.class);
    target.mDevice = Utils.findRequiredView(source, R.id.device, "field 'mDevice'");
    target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
    // The icon id comes from a different R class than the other ids, as the field's annotation
    // declares.
    target.mIcon = Utils.findRequiredViewAsType(source, com.torsazo.log.R.id.icon, "field 'mIcon'", ImageView.class);
    target.mDesc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'mDesc'", TextView.class);
    target.mDelete = Utils.findRequiredView(source, R.id.delete, "field 'mDelete'");
  }

  @Override
  public void unbind() {
    EditActionActivity target = this.target;
    // A repeated unbind throws before any field or base binding is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mDevice = null;
    target.mName = null;
    target.mIcon = null;
    target.mDesc = null;
    target.mDelete = null;

    // The base binding is released only after this class's fields are nulled.
    super.unbind();
  }
}
