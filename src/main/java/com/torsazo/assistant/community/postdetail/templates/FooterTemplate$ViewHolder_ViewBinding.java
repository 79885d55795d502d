/*
 * Binds the footer_text TextView of a FooterTemplate holder to mText and clears it on unbind.
 * Unbind is valid only once, after construction.
 */
package com.torsazo.assistant.community.postdetail.templates;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.torsazo.baiding.R;

import butterknife.internal.Utils;

public class FooterTemplate$ViewHolder_ViewBinding implements Unbinder {
  private FooterTemplate.ViewHolder holder;
  
  @UiThread
  public FooterTemplate$ViewHolder_ViewBinding(FooterTemplate.ViewHolder target, View view) {
    this.holder = target;
    target.mText = Utils.findRequiredViewAsType(view, R.id.footer_text, "field 'mText'", TextView.class);
  }
  
  @Override
  @CallSuper
  public void unbind() {
    FooterTemplate.ViewHolder viewHolder = this.holder;
    if (viewHolder == null)
      throw new IllegalStateException("Bindings already cleared."); 
    // Clearing the holder reference before the view field makes any second unbind throw the
    // "already cleared" exception.
    this.holder = null;
    viewHolder.mText = null;
  }
}
