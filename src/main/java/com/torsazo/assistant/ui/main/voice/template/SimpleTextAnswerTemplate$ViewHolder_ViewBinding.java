/*
 * Binds the plain-text answer holder's single text view by id with ButterKnife and clears it on
 * unbind. It implements Unbinder directly with no base binding to chain to, so unbind only clears
 * its own field.
 */
package com.torsazo.assistant.ui.main.voice.template;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.torsazo.baiding.R;

import butterknife.internal.Utils;

public class SimpleTextAnswerTemplate$ViewHolder_ViewBinding implements Unbinder {
  private SimpleTextAnswerTemplate.ViewHolder target;

  @UiThread
  public SimpleTextAnswerTemplate$ViewHolder_ViewBinding(SimpleTextAnswerTemplate.ViewHolder target, View source) {
    this.target = target;

    target.textTv = Utils.findRequiredViewAsType(source, R.id.display_text, "field 'textTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SimpleTextAnswerTemplate.ViewHolder target = this.target;
    // target is nulled on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textTv = null;
  }
}
