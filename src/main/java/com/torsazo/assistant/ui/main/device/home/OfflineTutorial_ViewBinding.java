/*
 * Links OfflineTutorial's pager field to the required pager view under a root view, and clears it
 * again on unbind.
 */
package com.torsazo.assistant.ui.main.device.home;

import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.torsazo.assistant.ui.base.BaseActivity_ViewBinding;
import com.torsazo.baiding.R;

import butterknife.internal.Utils;

public class OfflineTutorial_ViewBinding extends BaseActivity_ViewBinding {
  private OfflineTutorial target;

  @UiThread
  public OfflineTutorial_ViewBinding(OfflineTutorial target) {
    // The one-argument form searches the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OfflineTutorial_ViewBinding(OfflineTutorial target, View source) {
    super(target, source);

    this.target = target;

    // Throws if the pager view is missing or is not a ViewPager.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    OfflineTutorial target = this.target;
    // A second unbind throws, because target is cleared on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;

    super.unbind();
  }
}
