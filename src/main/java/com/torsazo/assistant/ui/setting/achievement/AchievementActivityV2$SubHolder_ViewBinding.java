/*
 * Sets the progress bar, title and icon fields of an achievement cell holder by looking up ids in
 * the cell view, and clears them on unbind, which throws if repeated.
 */
package com.torsazo.assistant.ui.setting.achievement;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;

import com.torsazo.baiding.R;

import butterknife.internal.Utils;

/**
 * Sets an achievement cell's progress bar, title and icon. The title and icon ids come from
 * com.torsazo.log.R.
 */
public class AchievementActivityV2$SubHolder_ViewBinding implements Unbinder {
  private AchievementActivityV2.SubHolder target;

  @UiThread
  public AchievementActivityV2$SubHolder_ViewBinding(AchievementActivityV2.SubHolder target, View source) {
    this.target = target;

    // Requires a view with id "progress" that is a ProgressBar. SubAdapter later writes the cell's
    // percentage into it.
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgressBar'", ProgressBar.class);
    target.mTitleView = Utils.findRequiredViewAsType(source, com.torsazo.log.R.id.title, "field 'mTitleView'", TextView.class);
    target.mIconView = Utils.findRequiredViewAsType(source, com.torsazo.log.R.id.icon, "field 'mIconView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AchievementActivityV2.SubHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before its fields, so a repeated unbind fails at the check above.
    this.target = null;

    // Nulling the fields stops the holder from keeping the cell's views reachable through them.
    target.mProgressBar = null;
    target.mTitleView = null;
    target.mIconView = null;
  }
}
