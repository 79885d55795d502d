/*
 * Connects a MultiValueListAdapter.MultiValueHolder to its row layout. The constructor looks up
 * the icon, title and close views in the row and stores them in the holder's fields. unbind later
 * clears those fields so the holder no longer refers to the views.
 */
package com.torsazo.assistant.ui.setting.cardconfig.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.torsazo.baiding.R;

import butterknife.internal.Utils;

public class MultiValueListAdapter$MultiValueHolder_ViewBinding implements Unbinder {
  private MultiValueListAdapter.MultiValueHolder holder;

  @UiThread
  public MultiValueListAdapter$MultiValueHolder_ViewBinding(
      MultiValueListAdapter.MultiValueHolder holder, View source) {
    this.holder = holder;

    // Utils.findRequiredViewAsType throws if the row has no view with this id or the view is not
    // of the expected class, and the message names the field.
    holder.icon = Utils.findRequiredViewAsType(source, R.id.item_icon, "field 'icon'", ImageView.class);
    holder.titleTv = Utils.findRequiredViewAsType(source, R.id.item_title, "field 'titleTv'", TextView.class);
    holder.closeView = Utils.findRequiredViewAsType(source, R.id.close, "field 'closeView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MultiValueListAdapter.MultiValueHolder holder = this.holder;
    // A second unbind finds holder already null and throws, so each binding is released only once.
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.icon = null;
    holder.titleTv = null;
    holder.closeView = null;
  }
}
