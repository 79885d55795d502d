/*
 * Binds the ten view fields of AchievementDetailDialog.ViewHolder to views found by id under a
 * source view, and clears them again in unbind. The constructor fills every field before the
 * holder uses them. unbind may run only once, because a second call finds target already null and
 * throws.
 */
package com.torsazo.assistant.ui.setting.achievement;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;

import com.airbnb.lottie.LottieAnimationView;
import com.torsazo.baiding.R;

import butterknife.internal.Utils;

public class AchievementDetailDialog$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields this binding fills. unbind sets it to null, which marks the binding as
   * cleared.
   */
  private AchievementDetailDialog.ViewHolder target;

  @UiThread
  public AchievementDetailDialog$ViewHolder_ViewBinding(AchievementDetailDialog.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup is required: findRequiredViewAsType fails when source has no view with that id
    // or the view is not of the given class, and its message names the field.
    target.mNextSkillTv = Utils.findRequiredViewAsType(source, R.id.next_skill, "field 'mNextSkillTv'", TextView.class);
    target.mNextUpgradTv = Utils.findRequiredViewAsType(source, R.id.next_upgrade, "field 'mNextUpgradTv'", TextView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgressBar'", ProgressBar.class);
    target.mCreateTv = Utils.findRequiredViewAsType(source, R.id.create_time, "field 'mCreateTv'", TextView.class);
    target.mAnimView = Utils.findRequiredViewAsType(source, R.id.lottie_anim, "field 'mAnimView'", LottieAnimationView.class);
    // icon and title resolve through com.torsazo.log.R. They must name the same ids as R.id.icon
    // and R.id.title in the holder's annotations.
    target.mImag = Utils.findRequiredViewAsType(source, com.torsazo.log.R.id.icon, "field 'mImag'", ImageView.class);
    target.mDescTv = Utils.findRequiredViewAsType(source, R.id.desc, "field 'mDescTv'", TextView.class);
    target.mTitleView = Utils.findRequiredViewAsType(source, com.torsazo.log.R.id.title, "field 'mTitleView'", TextView.class);
    target.mShareTitleView = Utils.findRequiredViewAsType(source, R.id.title_2, "field 'mShareTitleView'", TextView.class);
    target.mShareDescView = Utils.findRequiredViewAsType(source, R.id.desc_2, "field 'mShareDescView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AchievementDetailDialog.ViewHolder target = this.target;
    // A second unbind stops here, so each binding may be unbound at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound field is nulled, so the holder no longer references any view of the page.
    target.mNextSkillTv = null;
    target.mNextUpgradTv = null;
    target.mProgressBar = null;
    target.mCreateTv = null;
    target.mAnimView = null;
    target.mImag = null;
    target.mDescTv = null;
    target.mTitleView = null;
    target.mShareTitleView = null;
    target.mShareDescView = null;
  }
}
