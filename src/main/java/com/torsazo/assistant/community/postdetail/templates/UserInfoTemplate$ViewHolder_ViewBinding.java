/*
 * Fills UserInfoTemplate.ViewHolder from the inflated user-info layout, looking up each view by id
 * and checking its type. The avatar must be a MarkedImageView, the follow control a FollowButton,
 * and the nickname and time TextViews. unbind nulls all four fields and throws if called a second
 * time, since it clears its target first.
 */
package com.torsazo.assistant.community.postdetail.templates;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.torsazo.assistant.community.MarkedImageView;
import com.torsazo.assistant.community.message.widget.FollowButton;
import com.torsazo.baiding.R;

import butterknife.internal.Utils;

public class UserInfoTemplate$ViewHolder_ViewBinding implements Unbinder {
  private UserInfoTemplate.ViewHolder target;

  @UiThread
  public UserInfoTemplate$ViewHolder_ViewBinding(UserInfoTemplate.ViewHolder target, View source) {
    this.target = target;

    // Each lookup fails, naming the field in its error, if the view is absent or of another class,
    // so the layout must use these custom view types.
    target.mMarkedImageView = Utils.findRequiredViewAsType(source, R.id.user_icon, "field 'mMarkedImageView'", MarkedImageView.class);
    target.mFollowLl = Utils.findRequiredViewAsType(source, R.id.follow_ll, "field 'mFollowLl'", FollowButton.class);
    target.mNikeName = Utils.findRequiredViewAsType(source, R.id.nick_name, "field 'mNikeName'", TextView.class);
    // Only this id comes from com.torsazo.log.R. The other ids come from com.torsazo.baiding.R, so
    // the layout's time view must carry the log package's id.
    target.mTimeView = Utils.findRequiredViewAsType(source, com.torsazo.log.R.id.time, "field 'mTimeView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserInfoTemplate.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMarkedImageView = null;
    target.mFollowLl = null;
    target.mNikeName = null;
    target.mTimeView = null;
  }
}
