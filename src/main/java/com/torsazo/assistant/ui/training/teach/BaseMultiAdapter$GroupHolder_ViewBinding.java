/*
 * Binds the group header title view of a BaseMultiAdapter.GroupHolder: the constructor looks up
 * tv_title_teach in the given row and stores it in the holder, and unbind clears that reference.
 */
package com.torsazo.assistant.ui.training.teach;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.torsazo.baiding.R;

import butterknife.internal.Utils;

public class BaseMultiAdapter$GroupHolder_ViewBinding implements Unbinder {
  private BaseMultiAdapter.GroupHolder target;

  @UiThread
  public BaseMultiAdapter$GroupHolder_ViewBinding(BaseMultiAdapter.GroupHolder target, View source) {
    this.target = target;

    target.textViewTitle = Utils.findRequiredViewAsType(source, R.id.tv_title_teach, "field 'textViewTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseMultiAdapter.GroupHolder target = this.target;
    // The first unbind clears the target reference, so any later call throws instead of running
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textViewTitle = null;
  }
}
