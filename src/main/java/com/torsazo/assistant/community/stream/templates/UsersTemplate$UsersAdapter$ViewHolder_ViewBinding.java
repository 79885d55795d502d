/*
 * Looks up the five views of one recommended-user row by id inside the given root view and stores
 * them in the matching fields of the row holder. unbind clears those fields again. The constructor
 * has to run before any field is read, and unbind may run only once after it.
 */
package com.torsazo.assistant.community.stream.templates;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.torsazo.assistant.community.MarkedImageView;
import com.torsazo.assistant.community.message.widget.FollowButton;
import com.torsazo.baiding.R;

import butterknife.internal.Utils;

public class UsersTemplate$UsersAdapter$ViewHolder_ViewBinding implements Unbinder {
  private UsersTemplate.UsersAdapter.ViewHolder target;

  @UiThread
  public UsersTemplate$UsersAdapter$ViewHolder_ViewBinding(UsersTemplate.UsersAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup is required: Utils.findRequiredViewAsType throws if the id is not found under
    // source or the view is not of the stated class, and it names the quoted field in the message.
    target.mBigIcon = Utils.findRequiredViewAsType(source, R.id.icon_big, "field 'mBigIcon'", ImageView.class);
    // This id comes from com.torsazo.log.R, not the app's R, so the row layout must use that id.
    target.mIcon = Utils.findRequiredViewAsType(source, com.torsazo.log.R.id.icon, "field 'mIcon'", MarkedImageView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
    target.mDesc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'mDesc'", TextView.class);
    target.mFollowBt = Utils.findRequiredViewAsType(source, R.id.follow_ll, "field 'mFollowBt'", FollowButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UsersTemplate.UsersAdapter.ViewHolder target = this.target;
    // A second call finds target already null and throws, so each binding is released exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the holder's fields are nulled; the views themselves are left untouched.
    target.mBigIcon = null;
    target.mIcon = null;
    target.mName = null;
    target.mDesc = null;
    target.mFollowBt = null;
  }
}
