/*
 * Binds the five view fields of a RecommendDayAdapter.RecommendHolder to views found by id in the
 * recommend item layout, and clears them on unbind, which may run only once.
 */
package com.torsazo.assistant.ui.main.device.home.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.torsazo.baiding.R;

import butterknife.internal.Utils;

public class RecommendDayAdapter$RecommendHolder_ViewBinding implements Unbinder {
  /**
   * Null after unbind; a second unbind then throws instead of clearing again.
   */
  private RecommendDayAdapter.RecommendHolder target;

  @UiThread
  public RecommendDayAdapter$RecommendHolder_ViewBinding(
      RecommendDayAdapter.RecommendHolder target, View source) {
    this.target = target;

    // Each lookup fails with the quoted field description if the id is missing from the source
    // view.
    target.ivRecomIcon = Utils.findRequiredViewAsType(source, R.id.iv_recom_icon, "field 'ivRecomIcon'", ImageView.class);
    target.tvRecomSing = Utils.findRequiredViewAsType(source, R.id.tv_recom_sing, "field 'tvRecomSing'", TextView.class);
    target.tvRecomName = Utils.findRequiredViewAsType(source, R.id.tv_recom_name, "field 'tvRecomName'", TextView.class);
    target.boxRecomIcon = Utils.findRequiredViewAsType(source, R.id.box_recom_icon, "field 'boxRecomIcon'", ImageView.class);
    // rlRecommend is looked up as a plain View, without a class check.
    target.rlRecommend = Utils.findRequiredView(source, R.id.day_recommended_rl, "field 'rlRecommend'");
  }

  @Override
  @CallSuper
  public void unbind() {
    RecommendDayAdapter.RecommendHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivRecomIcon = null;
    target.tvRecomSing = null;
    target.tvRecomName = null;
    target.boxRecomIcon = null;
    target.rlRecommend = null;
  }
}
