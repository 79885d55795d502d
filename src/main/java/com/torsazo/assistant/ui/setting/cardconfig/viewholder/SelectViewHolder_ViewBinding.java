/*
 * Looks up the four public views of SelectViewHolder by id in the row layout when constructed, and
 * sets them back to null on unbind.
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

public class SelectViewHolder_ViewBinding implements Unbinder {
  private SelectViewHolder target;

  @UiThread
  public SelectViewHolder_ViewBinding(SelectViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type, and names the field in
    // its message.
    target.mLinearLayout = Utils.findRequiredViewAsType(source, R.id.layout_select, "field 'mLinearLayout'", LinearLayout.class);
    // The title id comes from the com.torsazo.log R class; the others come from the app's R.
    target.mTitleTv = Utils.findRequiredViewAsType(source, com.torsazo.log.R.id.title, "field 'mTitleTv'", TextView.class);
    target.mValueTv = Utils.findRequiredViewAsType(source, R.id.value, "field 'mValueTv'", TextView.class);
    target.mTipsTv = Utils.findRequiredViewAsType(source, R.id.tips, "field 'mTipsTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectViewHolder target = this.target;
    // Unbind works once; a second call throws because target was nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped before the fields are cleared, so this binding stops holding
    // the holder.
    this.target = null;

    target.mLinearLayout = null;
    target.mTitleTv = null;
    target.mValueTv = null;
    target.mTipsTv = null;
  }
}
