/*
 * Binds the activity's loading, content, tab and pager views after the base activity's own
 * bindings, and clears them on unbind.
 */
package com.torsazo.assistant.ui.favorite;

import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.torsazo.assistant.ui.base.BaseActivity_ViewBinding;
import com.torsazo.baiding.R;

import butterknife.internal.Utils;

public class FavoriteListActivity_ViewBinding extends BaseActivity_ViewBinding {
  private FavoriteListActivity target;

  @UiThread
  public FavoriteListActivity_ViewBinding(FavoriteListActivity target) {
    // With no source given, lookups run against the window's decor view, so the layout must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FavoriteListActivity_ViewBinding(FavoriteListActivity target, View source) {
    // The base binding runs first, so its fields are bound before these four.
    super(target, source);

    this.target = target;

    target.mLoadingLayout = Utils.findRequiredView(source, R.id.loading, "field 'mLoadingLayout'");
    target.mContentLayout = Utils.findRequiredView(source, R.id.layout_content, "field 'mContentLayout'");
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'mTabLayout'", TabLayout.class);
    target.mPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'mPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    FavoriteListActivity target = this.target;
    // A second unbind throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLoadingLayout = null;
    target.mContentLayout = null;
    target.mTabLayout = null;
    target.mPager = null;

    // This class clears its own fields before the base binding clears its fields.
    super.unbind();
  }
}
