/*
 * Attaches InvitationCodeActivity's five annotated TextView fields to views looked up by id, using
 * the decor view as the search root when no other view is given. Butterknife's
 * findRequiredViewAsType throws if a view is absent or has the wrong type, so a layout change must
 * keep every id and type. unbind clears the fields once, and calling it again throws
 * IllegalStateException.
 */
package com.torsazo.assistant.ui.setting.tcoin;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import com.torsazo.assistant.ui.base.BaseActivity_ViewBinding;
import com.torsazo.baiding.R;

import butterknife.internal.Utils;

public class InvitationCodeActivity_ViewBinding extends BaseActivity_ViewBinding {
  private InvitationCodeActivity target;

  @UiThread
  public InvitationCodeActivity_ViewBinding(InvitationCodeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InvitationCodeActivity_ViewBinding(InvitationCodeActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'mTitleTv'", TextView.class);
    target.mPersonTv = Utils.findRequiredViewAsType(source, R.id.person_tv, "field 'mPersonTv'", TextView.class);
    target.mTakeCoinTv = Utils.findRequiredViewAsType(source, R.id.take_coin, "field 'mTakeCoinTv'", TextView.class);
    target.mShareCodeTv = Utils.findRequiredViewAsType(source, R.id.share_code, "field 'mShareCodeTv'", TextView.class);
    target.mInvitationTips = Utils.findRequiredViewAsType(source, R.id.invitation_tips, "field 'mInvitationTips'", TextView.class);
  }

  @Override
  public void unbind() {
    InvitationCodeActivity target = this.target;
    // The target reference is cleared before the fields, so this check makes a second unbind fail
    // rather than run twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTv = null;
    target.mPersonTv = null;
    target.mTakeCoinTv = null;
    target.mShareCodeTv = null;
    target.mInvitationTips = null;

    super.unbind();
  }
}
