/*
 * ButterKnife binding for QueryTextTemplate's view holder. It has no parent binding: the
 * constructor finds only the text view, and unbind clears it without delegating.
 */
package com.torsazo.assistant.ui.main.voice.template;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.torsazo.log.R;

import butterknife.internal.Utils;

public class QueryTextTemplate$ViewHolder_ViewBinding implements Unbinder {
  private QueryTextTemplate.ViewHolder target;

  @UiThread
  public QueryTextTemplate$ViewHolder_ViewBinding(QueryTextTemplate.ViewHolder target, View source) {
    this.target = target;

    target.textTv = Utils.findRequiredViewAsType(source, R.id.text, "field 'textTv'", TextView.class);
  }

  /**
   * Subclasses that override unbind must call this version so that the text view is still
   * released.
   */
  @CallSuper
  @Override
  public void unbind() {
    QueryTextTemplate.ViewHolder target = this.target;
    // The first unbind nulls the target, so a second call throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textTv = null;
  }
}
