/*
 * Looks up the key and value text views of a name-card row and stores them in
 * TodayWikiNameCardAdapter.NameCardViewHolder. unbind clears both.
 */
package com.torsazo.assistant.ui.cardstream.template;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.torsazo.baiding.R;

import butterknife.internal.Utils;

public class TodayWikiNameCardAdapter$NameCardViewHolder_ViewBinding implements Unbinder {
  private TodayWikiNameCardAdapter.NameCardViewHolder target;

  @UiThread
  public TodayWikiNameCardAdapter$NameCardViewHolder_ViewBinding(
      TodayWikiNameCardAdapter.NameCardViewHolder target, View source) {
    this.target = target;

    // A missing view or one of another type makes the lookup throw with the field name.
    target.keyView = Utils.findRequiredViewAsType(source, R.id.key, "field 'keyView'", TextView.class);
    target.valueView = Utils.findRequiredViewAsType(source, R.id.value, "field 'valueView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TodayWikiNameCardAdapter.NameCardViewHolder target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.keyView = null;
    target.valueView = null;
  }
}
