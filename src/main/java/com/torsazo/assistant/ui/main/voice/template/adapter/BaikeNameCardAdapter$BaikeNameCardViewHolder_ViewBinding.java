/*
 * Binds the key and value text views of one name-card row into a BaikeNameCardViewHolder, and
 * clears both on unbind.
 */
package com.torsazo.assistant.ui.main.voice.template.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.torsazo.baiding.R;

import butterknife.internal.Utils;

public class BaikeNameCardAdapter$BaikeNameCardViewHolder_ViewBinding implements Unbinder {
  private BaikeNameCardAdapter.BaikeNameCardViewHolder target;

  @UiThread
  public BaikeNameCardAdapter$BaikeNameCardViewHolder_ViewBinding(
      BaikeNameCardAdapter.BaikeNameCardViewHolder target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if its id is missing or the view is not a TextView.
    target.keyView = Utils.findRequiredViewAsType(source, R.id.key, "field 'keyView'", TextView.class);
    target.valueView = Utils.findRequiredViewAsType(source, R.id.value, "field 'valueView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaikeNameCardAdapter.BaikeNameCardViewHolder target = this.target;
    // A repeated unbind throws rather than clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.keyView = null;
    target.valueView = null;
  }
}
