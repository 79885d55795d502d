/*
 * Binds the title and subtitle text views of an address row to its view holder, and releases them
 * on unbind. The constructor looks both views up under the row's root view and fails if either is
 * missing or is not a TextView.
 */
package com.torsazo.assistant.ui.cardstream;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.torsazo.log.R;

import butterknife.internal.Utils;

public class ConfigAddressActivity$AddressViewHolder_ViewBinding implements Unbinder {
  private ConfigAddressActivity.AddressViewHolder target;

  @UiThread
  public ConfigAddressActivity$AddressViewHolder_ViewBinding(ConfigAddressActivity.AddressViewHolder target,
      View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.subtitle = Utils.findRequiredViewAsType(source, com.torsazo.baiding.R.id.subtitle, "field 'subtitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConfigAddressActivity.AddressViewHolder target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The target is cleared before the fields, so a second unbind() call throws the exception
    // above instead of running the cleanup twice.
    this.target = null;

    target.title = null;
    target.subtitle = null;
  }
}
