/*
 * Binds AddressActivity's city label, city editor, address field, cancel button, clear button and
 * result list from its view tree, after the base binding has handled the shared views. The
 * one-argument constructor searches the window's decor view. unbind nulls these six fields, then
 * calls the base unbind, and throws if called a second time.
 */
package com.torsazo.assistant.mirror;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.torsazo.assistant.ui.base.BaseActivity_ViewBinding;
import com.torsazo.baiding.R;

import butterknife.internal.Utils;

public class AddressActivity_ViewBinding extends BaseActivity_ViewBinding {
  private AddressActivity target;

  @UiThread
  public AddressActivity_ViewBinding(AddressActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddressActivity_ViewBinding(AddressActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mCityView = Utils.findRequiredViewAsType(source, R.id.city, "field 'mCityView'", TextView.class);
    target.mCityEditView = Utils.findRequiredViewAsType(source, R.id.city_edit, "field 'mCityEditView'", EditText.class);
    target.mAddressEditView = Utils.findRequiredViewAsType(source, R.id.address_edit, "field 'mAddressEditView'", EditText.class);
    target.mCancel = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'mCancel'", TextView.class);
    target.mRemoveInputView = Utils.findRequiredViewAsType(source, R.id.remove_input, "field 'mRemoveInputView'", ImageView.class);
    target.mDistrictListView = Utils.findRequiredViewAsType(source, R.id.district_list, "field 'mDistrictListView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    AddressActivity target = this.target;
    // The stored target is the only sign that binding is still active; nulling it before clearing
    // the fields makes any later unbind call fail immediately.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCityView = null;
    target.mCityEditView = null;
    target.mAddressEditView = null;
    target.mCancel = null;
    target.mRemoveInputView = null;
    target.mDistrictListView = null;

    // Runs only after this class's own fields are cleared, so the shared views from the base
    // binding are released last.
    super.unbind();
  }
}
