/*
 * Assigns the activity's ViewPager field from its layout and clears it again on unbind. The
 * one-argument constructor uses the window's decor view as the root for the lookup.
 */
package com.torsazo.assistant.ui.cardstream;

import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.torsazo.assistant.ui.base.BaseActivity_ViewBinding;
import com.torsazo.baiding.R;

import butterknife.internal.Utils;

public class CommonPictureViewActivity_ViewBinding extends BaseActivity_ViewBinding {
  private CommonPictureViewActivity target;

  @UiThread
  public CommonPictureViewActivity_ViewBinding(CommonPictureViewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommonPictureViewActivity_ViewBinding(CommonPictureViewActivity target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws if the view is missing or has another type, and its message
    // names the field.
    target.mPicViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mPicViewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    CommonPictureViewActivity target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The field is cleared before the superclass releases its own bindings.
    target.mPicViewPager = null;

    super.unbind();
  }
}
