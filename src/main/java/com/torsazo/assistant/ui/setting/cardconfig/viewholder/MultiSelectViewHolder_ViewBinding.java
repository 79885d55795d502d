/*
 * Connects the five public view fields of MultiSelectViewHolder to views found by id in the row
 * layout, and clears them again on unbind.
 */
package com.torsazo.assistant.ui.setting.cardconfig.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.torsazo.baiding.R;

import butterknife.internal.Utils;

public class MultiSelectViewHolder_ViewBinding implements Unbinder {
  private MultiSelectViewHolder target;

  @UiThread
  public MultiSelectViewHolder_ViewBinding(MultiSelectViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, and the
    // field name string appears in that error message.
    target.mLinearLayout = Utils.findRequiredViewAsType(source, R.id.layout_multi_select, "field 'mLinearLayout'", LinearLayout.class);
    // The title id comes from the com.torsazo.log R class, unlike the other ids here.
    target.mTitleTv = Utils.findRequiredViewAsType(source, com.torsazo.log.R.id.title, "field 'mTitleTv'", TextView.class);
    target.mValueTv = Utils.findRequiredViewAsType(source, R.id.value, "field 'mValueTv'", TextView.class);
    target.mTipsTv = Utils.findRequiredViewAsType(source, R.id.tips, "field 'mTipsTv'", TextView.class);
    target.mMultiValueLl = Utils.findRequiredViewAsType(source, R.id.list, "field 'mMultiValueLl'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MultiSelectViewHolder target = this.target;
    // Unbind works once; a second call throws because target was set to null on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before its fields are cleared, so this binding no longer holds the
    // holder.
    this.target = null;

    target.mLinearLayout = null;
    target.mTitleTv = null;
    target.mValueTv = null;
    target.mTipsTv = null;
    target.mMultiValueLl = null;
  }
}
