/*
 * Butter Knife binding for a tutorial query page: it assigns the tips and query TextViews to the
 * fragment's fields and sets them back to null on unbind, which may run only once.
 */
package com.torsazo.assistant.ui.main.device.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.torsazo.baiding.R;

import butterknife.internal.Utils;

public class TicHomeGuideActivity$QueryGuideFragment_ViewBinding implements Unbinder {
  private TicHomeGuideActivity.QueryGuideFragment target;

  @UiThread
  public TicHomeGuideActivity$QueryGuideFragment_ViewBinding(TicHomeGuideActivity.QueryGuideFragment target,
      View source) {
    this.target = target;

    // Both views are required and must be TextViews; a missing or mistyped view makes Butter Knife
    // throw.
    target.mTips = Utils.findRequiredViewAsType(source, R.id.tips, "field 'mTips'", TextView.class);
    target.mQuery = Utils.findRequiredViewAsType(source, R.id.query, "field 'mQuery'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TicHomeGuideActivity.QueryGuideFragment target = this.target;
    // Clearing target first makes a second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTips = null;
    target.mQuery = null;
  }
}
