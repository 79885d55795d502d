/*
 * Finds the single tips text view of a header holder when the binding is created, and nulls it
 * again on unbind so the holder stops keeping the view.
 */
package com.torsazo.assistant.ui.cardstream.template;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.torsazo.baiding.R;

import butterknife.internal.Utils;

public class CardHeaderTemplate$ViewHolder_ViewBinding implements Unbinder {
  private CardHeaderTemplate.ViewHolder target;

  @UiThread
  public CardHeaderTemplate$ViewHolder_ViewBinding(CardHeaderTemplate.ViewHolder target, View source) {
    this.target = target;

    target.tips = Utils.findRequiredViewAsType(source, R.id.tips, "field 'tips'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CardHeaderTemplate.ViewHolder target = this.target;
    // Clearing target first makes a second unbind throw instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tips = null;
  }
}
