/*
 * Binds an AuthSubListAdapter row holder by finding the icon, title, auth-tips text and next-arrow
 * image in the row view and casting each to its field's type. unbind nulls all four fields and
 * throws IllegalStateException if called again.
 */
package com.torsazo.assistant.ui.auth;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.torsazo.log.R;

import butterknife.internal.Utils;

public class AuthSubListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AuthSubListAdapter.ViewHolder target;

  @UiThread
  public AuthSubListAdapter$ViewHolder_ViewBinding(AuthSubListAdapter.ViewHolder target,
      View source) {
    // Fields are assigned directly, so they must stay non-private in
    // AuthSubListAdapter.ViewHolder.
    this.target = target;

    // icon and title resolve their ids through com.torsazo.log.R, while authTips and next use
    // com.torsazo.baiding.R. Each id must be present in the inflated layout or binding throws.
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.authTips = Utils.findRequiredViewAsType(source, com.torsazo.baiding.R.id.need_auth_tips, "field 'authTips'", TextView.class);
    target.next = Utils.findRequiredViewAsType(source, com.torsazo.baiding.R.id.next, "field 'next'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AuthSubListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icon = null;
    target.title = null;
    target.authTips = null;
    target.next = null;
  }
}
