/*
 * Butter Knife binding for TicHomeGuideActivity: it assigns the pager and page indicator to the
 * activity's fields, and on unbind sets them back to null before the base binding unbinds; unbind
 * may run only once.
 */
package com.torsazo.assistant.ui.main.device.home;

import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.torsazo.android.common.ui.widget.CirclePageIndicator;
import com.torsazo.assistant.ui.base.BaseActivity_ViewBinding;
import com.torsazo.baiding.R;

import butterknife.internal.Utils;

public class TicHomeGuideActivity_ViewBinding extends BaseActivity_ViewBinding {
  private TicHomeGuideActivity target;

  @UiThread
  public TicHomeGuideActivity_ViewBinding(TicHomeGuideActivity target) {
    // The window's decor view is used as the root for the id lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TicHomeGuideActivity_ViewBinding(TicHomeGuideActivity target, View source) {
    super(target, source);

    this.target = target;

    // Both views are required and type-checked; a missing or mistyped view makes Butter Knife
    // throw with the quoted field name.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'mViewPager'", ViewPager.class);
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'mIndicator'", CirclePageIndicator.class);
  }

  @Override
  public void unbind() {
    TicHomeGuideActivity target = this.target;
    // Clearing target first makes a second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mIndicator = null;

    // Base bindings are released after this class's own fields.
    super.unbind();
  }
}
