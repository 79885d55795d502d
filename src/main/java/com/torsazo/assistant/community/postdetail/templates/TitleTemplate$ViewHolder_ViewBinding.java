/*
 * Links TitleTemplate.ViewHolder's mText to the text view in the given layout and clears that link
 * on unbind, which throws if it has already run once.
 */
package com.torsazo.assistant.community.postdetail.templates;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.torsazo.log.R;

import butterknife.internal.Utils;

/**
 * R here is com.torsazo.log.R, unlike the other bindings, so R.id.text must exist in that class.
 */
public class TitleTemplate$ViewHolder_ViewBinding implements Unbinder {
  private TitleTemplate.ViewHolder target;

  @UiThread
  public TitleTemplate$ViewHolder_ViewBinding(TitleTemplate.ViewHolder target, View source) {
    this.target = target;

    // The lookup fails, naming mText in its error, when the layout has no such view or the view is
    // not a TextView.
    target.mText = Utils.findRequiredViewAsType(source, R.id.text, "field 'mText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TitleTemplate.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mText = null;
  }
}
