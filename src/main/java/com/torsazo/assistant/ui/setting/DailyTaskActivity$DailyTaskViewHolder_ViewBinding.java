/*
 * Connects the five view fields of DailyTaskActivity.DailyTaskViewHolder to views in a task row,
 * and unbind nulls them again. unbind may run only once: a second call throws
 * IllegalStateException.
 */
package com.torsazo.assistant.ui.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.torsazo.log.R;

import butterknife.internal.Utils;

public class DailyTaskActivity$DailyTaskViewHolder_ViewBinding implements Unbinder {
  private DailyTaskActivity.DailyTaskViewHolder target;

  @UiThread
  public DailyTaskActivity$DailyTaskViewHolder_ViewBinding(
      DailyTaskActivity.DailyTaskViewHolder target, View source) {
    this.target = target;

    target.mIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mIcon'", ImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    // These three ids come from the com.torsazo.baiding R class, while icon and title come from
    // the imported com.torsazo.log R. All five must resolve in the inflated row.
    target.mSubTitle = Utils.findRequiredViewAsType(source, com.torsazo.baiding.R.id.sub_title, "field 'mSubTitle'", TextView.class);
    target.mTicon = Utils.findRequiredViewAsType(source, com.torsazo.baiding.R.id.ticon, "field 'mTicon'", TextView.class);
    target.mBt = Utils.findRequiredViewAsType(source, com.torsazo.baiding.R.id.go_bt, "field 'mBt'", Button.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    DailyTaskActivity.DailyTaskViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIcon = null;
    target.mTitle = null;
    target.mSubTitle = null;
    target.mTicon = null;
    target.mBt = null;
  }
}
