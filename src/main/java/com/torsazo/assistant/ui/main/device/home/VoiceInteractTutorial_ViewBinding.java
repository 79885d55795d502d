/*
 * Binds the tutorial's pager field from the window's decor view or a given view, and clears it on
 * unbind. The lookup is required, so a missing or mistyped pager fails while binding. unbind nulls
 * target first, so calling it twice throws IllegalStateException.
 */
package com.torsazo.assistant.ui.main.device.home;

import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.torsazo.assistant.ui.base.BaseActivity_ViewBinding;
import com.torsazo.baiding.R;

import butterknife.internal.Utils;

public class VoiceInteractTutorial_ViewBinding extends BaseActivity_ViewBinding {
  private VoiceInteractTutorial target;

  @UiThread
  public VoiceInteractTutorial_ViewBinding(VoiceInteractTutorial target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VoiceInteractTutorial_ViewBinding(VoiceInteractTutorial target, View source) {
    super(target, source);

    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    VoiceInteractTutorial target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;

    super.unbind();
  }
}
