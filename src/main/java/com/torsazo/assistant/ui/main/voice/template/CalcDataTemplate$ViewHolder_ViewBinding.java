/*
 * Ties a CalcDataTemplate.ViewHolder to its layout: the superclass binding fills the inherited
 * fields first, then the expression and result text views are looked up, and unbind clears them
 * before delegating upward.
 */
package com.torsazo.assistant.ui.main.voice.template;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import com.torsazo.assistant.ui.main.voice.template.base.OnlineBaseTemplate$OnlineBaseViewHolder_ViewBinding;
import com.torsazo.baiding.R;

import butterknife.internal.Utils;

public class CalcDataTemplate$ViewHolder_ViewBinding extends OnlineBaseTemplate$OnlineBaseViewHolder_ViewBinding {
  private CalcDataTemplate.ViewHolder holder;

  @UiThread
  public CalcDataTemplate$ViewHolder_ViewBinding(CalcDataTemplate.ViewHolder holder, View view) {
    super(holder, view);
    this.holder = holder;

    holder.mExpr = Utils.findRequiredViewAsType(view, R.id.expr, "field 'mExpr'", TextView.class);
    holder.mResult = Utils.findRequiredViewAsType(view, R.id.result, "field 'mResult'", TextView.class);
  }

  @Override
  public void unbind() {
    // Nulling the stored holder first makes a repeated unbind throw instead of clearing twice.
    CalcDataTemplate.ViewHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.mExpr = null;
    holder.mResult = null;

    super.unbind();
  }
}
