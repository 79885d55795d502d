/*
 * Binds SquareFragment's tab layout, banner pager and content pager after the base binding runs.
 * unbind nulls them before delegating upward, so the fragment keeps no views after release.
 */
package com.torsazo.assistant.ui.training.fragment;

import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.torsazo.assistant.ui.training.base.BaseTrainingFragment_ViewBinding;
import com.torsazo.baiding.R;

import butterknife.internal.Utils;

public class SquareFragment_ViewBinding extends BaseTrainingFragment_ViewBinding {
  private SquareFragment target;

  @UiThread
  public SquareFragment_ViewBinding(SquareFragment target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws when the id is missing or has another view type, and names the field in
    // the error message.
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.content_tab_layout, "field 'mTabLayout'", TabLayout.class);
    target.mHeaderViewPager = Utils.findRequiredViewAsType(source, R.id.header_viewpager, "field 'mHeaderViewPager'", ViewPager.class);
    target.mContentViewPager = Utils.findRequiredViewAsType(source, R.id.content_viewpager, "field 'mContentViewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    SquareFragment target = this.target;
    // The target reference doubles as the bound flag, so a repeated unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mHeaderViewPager = null;
    target.mContentViewPager = null;

    super.unbind();
  }
}
