/*
 * Binds the shimmer layout and title view of an OnLoadingCardTemplate.ViewHolder by id and clears
 * them on unbind. The shimmer view must be a ShimmerFrameLayout. The title view only has to exist;
 * it gets no type check.
 */
package com.torsazo.assistant.ui.cardstream.template;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.torsazo.baiding.R;

import butterknife.internal.Utils;

public class OnLoadingCardTemplate$ViewHolder_ViewBinding implements Unbinder {
  private OnLoadingCardTemplate.ViewHolder target;

  @UiThread
  public OnLoadingCardTemplate$ViewHolder_ViewBinding(OnLoadingCardTemplate.ViewHolder target,
      View source) {
    this.target = target;

    target.mShimmerFrameLayout = Utils.findRequiredViewAsType(source, R.id.shimmer_layout, "field 'mShimmerFrameLayout'", ShimmerFrameLayout.class);
    target.mTitleView = Utils.findRequiredView(source, R.id.shimmer_title, "field 'mTitleView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    OnLoadingCardTemplate.ViewHolder target = this.target;
    // A second unbind throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mShimmerFrameLayout = null;
    target.mTitleView = null;
  }
}
