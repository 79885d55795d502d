/*
 * Binds the end_text TextView of an EndTemplate holder to its mText field and releases it on
 * unbind. Unbind must follow the constructor and may run only once.
 */
package com.torsazo.assistant.community.postdetail.templates;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.torsazo.baiding.R;

import butterknife.internal.Utils;

public class EndTemplate$ViewHolder_ViewBinding implements Unbinder {
  private EndTemplate.ViewHolder holder;
  
  @UiThread
  public EndTemplate$ViewHolder_ViewBinding(EndTemplate.ViewHolder target, View view) {
    this.holder = target;
    target.mText = Utils.findRequiredViewAsType(view, R.id.end_text, "field 'mText'", TextView.class);
  }
  
  @Override
  @CallSuper
  public void unbind() {
    EndTemplate.ViewHolder viewHolder = this.holder;
    // A null holder means unbind already ran, so a repeat call fails fast with an exception.
    if (viewHolder == null)
      throw new IllegalStateException("Bindings already cleared."); 
    this.holder = null;
    viewHolder.mText = null;
  }
}
