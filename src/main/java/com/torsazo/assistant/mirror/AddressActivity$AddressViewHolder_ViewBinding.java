/*
 * Fills the name, description and current-marker TextViews of an AddressActivity.AddressViewHolder
 * from its item view, and clears them on unbind. Each lookup is required, so a missing id fails
 * the lookup instead of leaving a null field. Unbinding twice throws because the target reference
 * is nulled on the first call.
 */
package com.torsazo.assistant.mirror;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.torsazo.baiding.R;

import butterknife.internal.Utils;

public class AddressActivity$AddressViewHolder_ViewBinding implements Unbinder {
  private AddressActivity.AddressViewHolder target;

  @UiThread
  public AddressActivity$AddressViewHolder_ViewBinding(AddressActivity.AddressViewHolder target,
      View source) {
    this.target = target;

    target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
    target.mDesc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'mDesc'", TextView.class);
    target.mCurrent = Utils.findRequiredViewAsType(source, R.id.current, "field 'mCurrent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddressActivity.AddressViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mName = null;
    target.mDesc = null;
    target.mCurrent = null;
  }
}
