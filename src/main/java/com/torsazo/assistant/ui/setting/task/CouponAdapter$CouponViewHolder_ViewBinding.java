/*
 * Binds the views of one coupon row into a CouponAdapter.CouponViewHolder and releases them again.
 * The constructor looks up each view by id inside the inflated row and stores it in the holder's
 * field with the expected type. unbind later sets those fields to null, and it can succeed only
 * once per binding.
 */
package com.torsazo.assistant.ui.setting.task;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;

import com.torsazo.assistant.ui.setting.task.widget.SoldOutMaskImageView;
import com.torsazo.log.R;

import butterknife.internal.Utils;

public class CouponAdapter$CouponViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled. unbind sets this to null, which is how a repeated unbind call is
   * detected.
   */
  private CouponAdapter.CouponViewHolder target;

  @UiThread
  public CouponAdapter$CouponViewHolder_ViewBinding(CouponAdapter.CouponViewHolder target,
      View source) {
    this.target = target;

    target.mImgIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mImgIcon'", SoldOutMaskImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, com.torsazo.baiding.R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvCoins = Utils.findRequiredViewAsType(source, com.torsazo.baiding.R.id.tv_coins, "field 'mTvCoins'", TextView.class);
    target.mTvSurpluse = Utils.findRequiredViewAsType(source, com.torsazo.baiding.R.id.tv_surplus, "field 'mTvSurpluse'", TextView.class);
    target.mBtnAction = Utils.findRequiredViewAsType(source, com.torsazo.baiding.R.id.btn_action, "field 'mBtnAction'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CouponAdapter.CouponViewHolder target = this.target;
    // A second call finds target already null and throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgIcon = null;
    target.mTvName = null;
    target.mTvCoins = null;
    target.mTvSurpluse = null;
    target.mBtnAction = null;
  }
}
