/*
 * Binds MineFragment's tab layout, content pager, user head image, user name and FAQ count views
 * from the inflated layout through ButterKnife's Utils, after the base binding has handled its own
 * fields. unbind nulls these fields and then delegates to the base unbind, so each binding is
 * released exactly once.
 */
package com.torsazo.assistant.ui.training.fragment;

import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torsazo.assistant.ui.training.base.BaseTrainingFragment_ViewBinding;
import com.torsazo.baiding.R;

import butterknife.internal.Utils;

public class MineFragment_ViewBinding extends BaseTrainingFragment_ViewBinding {
  private MineFragment target;

  @UiThread
  public MineFragment_ViewBinding(MineFragment target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws if the id is absent or the view has another type, and the quoted field
    // name appears in that error message.
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.content_tab_layout, "field 'mTabLayout'", TabLayout.class);
    target.mContentViewPager = Utils.findRequiredViewAsType(source, R.id.content_viewpager, "field 'mContentViewPager'", ViewPager.class);
    target.mImageViewUserHead = Utils.findRequiredViewAsType(source, R.id.user_head, "field 'mImageViewUserHead'", ImageView.class);
    target.mTextViewUserName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'mTextViewUserName'", TextView.class);
    target.mTextViewFaqCount = Utils.findRequiredViewAsType(source, R.id.user_faq_count, "field 'mTextViewFaqCount'", TextView.class);
  }

  @Override
  public void unbind() {
    MineFragment target = this.target;
    // The target reference acts as the bound flag, so a second unbind fails here instead of
    // repeating the clearing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mContentViewPager = null;
    target.mImageViewUserHead = null;
    target.mTextViewUserName = null;
    target.mTextViewFaqCount = null;

    super.unbind();
  }
}
