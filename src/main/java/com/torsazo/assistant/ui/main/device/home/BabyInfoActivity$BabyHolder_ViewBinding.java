/*
 * Binds a hobby row holder to its view. The constructor finds the hobby_item TextView inside the
 * given row and stores it in the holder's field. unbind clears that field again.
 */
package com.torsazo.assistant.ui.main.device.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.torsazo.baiding.R;

import butterknife.internal.Utils;

public class BabyInfoActivity$BabyHolder_ViewBinding implements Unbinder {
  private BabyInfoActivity.BabyHolder target;

  @UiThread
  public BabyInfoActivity$BabyHolder_ViewBinding(BabyInfoActivity.BabyHolder target, View source) {
    this.target = target;

    target.mHobbyTv = Utils.findRequiredViewAsType(source, R.id.hobby_item, "field 'mHobbyTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BabyInfoActivity.BabyHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before clearing the field makes any second unbind call fail at the check
    // above.
    this.target = null;

    target.mHobbyTv = null;
  }
}
