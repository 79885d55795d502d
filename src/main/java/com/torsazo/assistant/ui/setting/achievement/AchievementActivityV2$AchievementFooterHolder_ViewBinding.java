/*
 * Sets the footer holder's upgrade text view from the row's view and nulls it on unbind. Unbind
 * works only once, because a second call throws.
 */
package com.torsazo.assistant.ui.setting.achievement;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.torsazo.baiding.R;

import butterknife.internal.Utils;

public class AchievementActivityV2$AchievementFooterHolder_ViewBinding implements Unbinder {
  private AchievementActivityV2.AchievementFooterHolder target;

  @UiThread
  public AchievementActivityV2$AchievementFooterHolder_ViewBinding(AchievementActivityV2.AchievementFooterHolder target, View source) {
    this.target = target;

    // Throws if the row layout has no upgrade_guide_tv or that view is not a TextView.
    target.mUpgradeTv = Utils.findRequiredViewAsType(source, R.id.upgrade_guide_tv, "field 'mUpgradeTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AchievementActivityV2.AchievementFooterHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the field, so any later unbind reaches the exception.
    this.target = null;

    target.mUpgradeTv = null;
  }
}
