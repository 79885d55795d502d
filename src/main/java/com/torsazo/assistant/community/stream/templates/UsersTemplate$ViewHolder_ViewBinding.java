/*
 * Fills the outer users card holder's list field from the inflated card view and nulls it on
 * unbind, with the same one-shot lifecycle as the row binding.
 */
package com.torsazo.assistant.community.stream.templates;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;

import com.torsazo.baiding.R;

import butterknife.internal.Utils;

public class UsersTemplate$ViewHolder_ViewBinding implements Unbinder {
  private UsersTemplate.ViewHolder target;

  @UiThread
  public UsersTemplate$ViewHolder_ViewBinding(UsersTemplate.ViewHolder target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.list, "field 'mListView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UsersTemplate.ViewHolder target = this.target;
    // The first unbind set target to null, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
  }
}
