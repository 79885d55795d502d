/*
 * Binds LocationEditActivity's six view fields by id, either from the window's decor view or from
 * a given source view, after the base binding has done its own work in super. unbind clears this
 * class's fields first and then calls super.unbind, so the subclass fields are released before the
 * base class's. Calling unbind a second time throws.
 */
package com.torsazo.assistant.iot;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torsazo.assistant.ui.base.BaseActivity_ViewBinding;
import com.torsazo.baiding.R;

import butterknife.internal.Utils;

public class LocationEditActivity_ViewBinding extends BaseActivity_ViewBinding {
  private LocationEditActivity target;

  @UiThread
  public LocationEditActivity_ViewBinding(LocationEditActivity target) {
    // Searches the whole window, so it can only find the views after the activity's content view
    // has been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LocationEditActivity_ViewBinding(LocationEditActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source,
        R.id.list, "field 'mRecyclerView'", RecyclerView.class);
    // findRequiredView returns a plain View, which is enough for fields that are only shown or
    // hidden.
    target.mModifyContainer = Utils.findRequiredView(source,
        R.id.modify_container, "field 'mModifyContainer'");
    target.mDeleteContainer = Utils.findRequiredView(source,
        R.id.delete_container, "field 'mDeleteContainer'");
    target.mModify = Utils.findRequiredViewAsType(source, R.id.modify, "field 'mModify'", TextView.class);
    target.mDelete = Utils.findRequiredViewAsType(source, R.id.delete, "field 'mDelete'", TextView.class);
    target.mDivider = Utils.findRequiredView(source, R.id.divider, "field 'mDivider'");
  }

  @Override
  public void unbind() {
    LocationEditActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mModifyContainer = null;
    target.mDeleteContainer = null;
    target.mModify = null;
    target.mDelete = null;
    target.mDivider = null;

    super.unbind();
  }
}
