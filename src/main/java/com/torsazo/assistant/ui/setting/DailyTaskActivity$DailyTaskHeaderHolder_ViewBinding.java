/*
 * Connects the fields of DailyTaskActivity.DailyTaskHeaderHolder to views in the header row's
 * layout, and disconnects them again in unbind. The constructor looks up each id under source and
 * stores the cast view in the matching holder field. unbind nulls those same fields and drops the
 * holder, so it can run only once.
 */
package com.torsazo.assistant.ui.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.torsazo.assistant.ui.widget.RandomTextView;
import com.torsazo.assistant.ui.widget.progressbar.DailyTaskProgressBar;
import com.torsazo.baiding.R;

import butterknife.internal.Utils;

public class DailyTaskActivity$DailyTaskHeaderHolder_ViewBinding implements Unbinder {
  private DailyTaskActivity.DailyTaskHeaderHolder target;

  @UiThread
  public DailyTaskActivity$DailyTaskHeaderHolder_ViewBinding(
      DailyTaskActivity.DailyTaskHeaderHolder target, View source) {
    // The holder is kept so that unbind knows which object's fields to clear.
    this.target = target;

    // findRequiredViewAsType fails when the id is missing or the view has another type, and the
    // quoted field name goes into that failure's message. Every one of these ids must therefore
    // exist in the header layout.
    target.mBannerTv = Utils.findRequiredViewAsType(source, R.id.banner, "field 'mBannerTv'", ImageView.class);
    target.mBannerLayout = Utils.findRequiredViewAsType(source, R.id.banner_layout, "field 'mBannerLayout'", RelativeLayout.class);
    target.mTodayProgressTv = Utils.findRequiredViewAsType(source, R.id.today_progress, "field 'mTodayProgressTv'", TextView.class);
    target.mProgressLl = Utils.findRequiredViewAsType(source, R.id.progress_ll, "field 'mProgressLl'", LinearLayout.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgressBar'", DailyTaskProgressBar.class);
    target.mRandomTextView1 = Utils.findRequiredViewAsType(source, R.id.rtv1, "field 'mRandomTextView1'", RandomTextView.class);
    target.mRandomTextView2 = Utils.findRequiredViewAsType(source, R.id.rtv2, "field 'mRandomTextView2'", RandomTextView.class);
    target.mRandomTextView3 = Utils.findRequiredViewAsType(source, R.id.rtv3, "field 'mRandomTextView3'", RandomTextView.class);
    target.mRandomTextView4 = Utils.findRequiredViewAsType(source, R.id.rtv4, "field 'mRandomTextView4'", RandomTextView.class);
    target.mPercentTipsTv = Utils.findRequiredViewAsType(source, R.id.percent_tips, "field 'mPercentTipsTv'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    DailyTaskActivity.DailyTaskHeaderHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so a second unbind call hits the check above and
    // throws instead of running again.
    this.target = null;

    target.mBannerTv = null;
    target.mBannerLayout = null;
    target.mTodayProgressTv = null;
    target.mProgressLl = null;
    target.mProgressBar = null;
    target.mRandomTextView1 = null;
    target.mRandomTextView2 = null;
    target.mRandomTextView3 = null;
    target.mRandomTextView4 = null;
    target.mPercentTipsTv = null;
  }
}
