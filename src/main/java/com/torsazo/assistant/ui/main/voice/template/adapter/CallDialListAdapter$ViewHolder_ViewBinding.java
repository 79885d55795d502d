/*
 * Binds the nested RecyclerView of one call-dial row into a CallDialListAdapter.ViewHolder and
 * clears it on unbind.
 */
package com.torsazo.assistant.ui.main.voice.template.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;

import com.torsazo.baiding.R;

import butterknife.internal.Utils;

public class CallDialListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CallDialListAdapter.ViewHolder target;

  @UiThread
  public CallDialListAdapter$ViewHolder_ViewBinding(CallDialListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Throws during construction, naming numberTypeList, if the row lacks this id or the view is
    // not a RecyclerView.
    target.numberTypeList = Utils.findRequiredViewAsType(source, R.id.number_type_list, "field 'numberTypeList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CallDialListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // A second unbind throws here.
    this.target = null;

    target.numberTypeList = null;
  }
}
