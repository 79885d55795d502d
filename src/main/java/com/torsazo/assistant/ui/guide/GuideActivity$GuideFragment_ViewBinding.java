/*
 * Attaches the guide fragment's slogan and hint TextViews, found by id in the given view, to its
 * fields, and detaches them in unbind. Butter Knife's findRequiredViewAsType throws if a view is
 * absent or has another type.
 */
package com.torsazo.assistant.ui.guide;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.torsazo.baiding.R;

import butterknife.internal.Utils;

public class GuideActivity$GuideFragment_ViewBinding implements Unbinder {
  private GuideActivity.GuideFragment target;

  @UiThread
  public GuideActivity$GuideFragment_ViewBinding(GuideActivity.GuideFragment target, View source) {
    this.target = target;

    target.sloganTv = Utils.findRequiredViewAsType(source, R.id.slogan, "field 'sloganTv'", TextView.class);
    target.hintTv = Utils.findRequiredViewAsType(source, R.id.hint, "field 'hintTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GuideActivity.GuideFragment target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sloganTv = null;
    target.hintTv = null;
  }
}
