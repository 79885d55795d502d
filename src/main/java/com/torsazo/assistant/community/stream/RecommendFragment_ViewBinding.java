/*
 * Assigns RecommendFragment's tab, pager and app bar fields from the layout, and routes the two
 * tab views' clicks to onClickNewest and onClickSelection. The clickable views are kept here so
 * that unbind can remove their listeners after the fields are nulled.
 */
package com.torsazo.assistant.community.stream;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.torsazo.baiding.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/** Binds RecommendFragment's tabs, pager and app bar, and the tabs' clicks. */
public class RecommendFragment_ViewBinding implements Unbinder {
  private RecommendFragment target;
  private View newestView;
  private View selectionView;

  @UiThread
  public RecommendFragment_ViewBinding(final RecommendFragment target, View source) {
    this.target = target;

    View view = Utils.findRequiredView(source, R.id.newest, "field 'mNewest' and method 'onClickNewest'");
    target.mNewest = Utils.castView(view, R.id.newest, "field 'mNewest'", TextView.class);
    // Kept separately because unbind nulls the field before removing the listener.
    newestView = view;
    // The debouncing listener drops clicks that come too quickly one after another.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickNewest(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.selection, "field 'mSelection' and method 'onClickSelection'");
    target.mSelection = Utils.castView(view, R.id.selection, "field 'mSelection'", TextView.class);
    selectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSelection(v);
      }
    });
    // The pager and app bar need only fields, not clicks, so no view is kept for them.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    target.mAppBar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'mAppBar'", AppBarLayout.class);
  }

  /**
   * Marked CallSuper, so an override must call this to release the bindings.
   */
  @Override
  @CallSuper
  public void unbind() {
    RecommendFragment target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNewest = null;
    target.mSelection = null;
    target.mViewPager = null;
    target.mAppBar = null;

    // Removing the listeners means the views no longer hold the fragment through them.
    newestView.setOnClickListener(null);
    newestView = null;
    selectionView.setOnClickListener(null);
    selectionView = null;
  }
}
