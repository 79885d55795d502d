/*
 * Binds an AuthListAdapter row holder: the constructor requires the title TextView and the nested
 * RecyclerView in the row view and fails if either is missing or of another type. unbind nulls
 * both fields once.
 */
package com.torsazo.assistant.ui.auth;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.torsazo.baiding.R;

import butterknife.internal.Utils;

public class AuthListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AuthListAdapter.ViewHolder target;

  @UiThread
  public AuthListAdapter$ViewHolder_ViewBinding(AuthListAdapter.ViewHolder target, View source) {
    this.target = target;

    target.subListTitle = Utils.findRequiredViewAsType(source, R.id.sub_list_title, "field 'subListTitle'", TextView.class);
    target.authSubList = Utils.findRequiredViewAsType(source, R.id.auth_sub_list, "field 'authSubList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AuthListAdapter.ViewHolder target = this.target;
    // Target is nulled on the first call, so calling unbind twice throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.subListTitle = null;
    target.authSubList = null;
  }
}
