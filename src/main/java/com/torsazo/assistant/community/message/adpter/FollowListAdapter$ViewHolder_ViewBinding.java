/*
 * Wires a follow-list row's views to its holder. The constructor finds four required child views
 * by id and stores each, cast to its widget type, in the holder field of the same name. unbind
 * clears those fields, and it may run only once.
 */
package com.torsazo.assistant.community.message.adpter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.torsazo.assistant.community.message.presenter.view.FollowActionButton;
import com.torsazo.baiding.R;

import butterknife.internal.Utils;

public class FollowListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FollowListAdapter.ViewHolder target;

  @UiThread
  public FollowListAdapter$ViewHolder_ViewBinding(FollowListAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup is required, so a row layout without one of these ids fails here instead of
    // leaving the field null.
    target.mIcon = Utils.findRequiredViewAsType(source, R.id.img_icon, "field 'mIcon'", ImageView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mName'", TextView.class);
    target.mType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'mType'", TextView.class);
    target.mBtnAction = Utils.findRequiredViewAsType(source, R.id.btn_action, "field 'mBtnAction'", FollowActionButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FollowListAdapter.ViewHolder target = this.target;
    // Clearing target before the fields makes a second unbind throw instead of quietly doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIcon = null;
    target.mName = null;
    target.mType = null;
    target.mBtnAction = null;
  }
}
