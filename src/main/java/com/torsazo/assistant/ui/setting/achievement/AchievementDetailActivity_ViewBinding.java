/*
 * Connects AchievementDetailActivity's mViewPager field to the view with id viewpager under the
 * given root, which defaults to the decor view, and clears the field on unbind. The lookup throws
 * if the view is missing or is not a ViewPager, and a second unbind throws IllegalStateException.
 */
package com.torsazo.assistant.ui.setting.achievement;

import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.torsazo.assistant.ui.base.BaseActivity_ViewBinding;
import com.torsazo.baiding.R;

import butterknife.internal.Utils;

public class AchievementDetailActivity_ViewBinding extends BaseActivity_ViewBinding {
  private AchievementDetailActivity target;

  @UiThread
  public AchievementDetailActivity_ViewBinding(AchievementDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AchievementDetailActivity_ViewBinding(AchievementDetailActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    AchievementDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;

    super.unbind();
  }
}
