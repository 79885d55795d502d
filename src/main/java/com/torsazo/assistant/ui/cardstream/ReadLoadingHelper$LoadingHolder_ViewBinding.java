/*
 * Binds LoadingHolder's shimmer layout and title view from a source view passed by the caller, and
 * nulls both fields in unbind. The shimmer view must be a ShimmerFrameLayout, and both ids must be
 * present, or Utils.findRequired* fails. It implements Unbinder directly and has no base binding.
 */
package com.torsazo.assistant.ui.cardstream;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.torsazo.baiding.R;

import butterknife.internal.Utils;

public class ReadLoadingHelper$LoadingHolder_ViewBinding implements Unbinder {
  private ReadLoadingHelper.LoadingHolder target;

  @UiThread
  public ReadLoadingHelper$LoadingHolder_ViewBinding(ReadLoadingHelper.LoadingHolder target,
      View source) {
    this.target = target;

    target.mShimmerFrameLayout = Utils.findRequiredViewAsType(source, R.id.shimmer_layout, "field 'mShimmerFrameLayout'", ShimmerFrameLayout.class);
    target.mTitleView = Utils.findRequiredView(source, R.id.shimmer_title, "field 'mTitleView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ReadLoadingHelper.LoadingHolder target = this.target;
    // A second unbind throws, because the target reference is dropped on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mShimmerFrameLayout = null;
    target.mTitleView = null;
  }
}
