/*
 * Binds the footer_text TextView of a NoCommentTemplate holder to mText and clears it on unbind.
 * Unbind is allowed once, after construction.
 */
package com.torsazo.assistant.community.postdetail.templates;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.torsazo.baiding.R;

import butterknife.internal.Utils;

public class NoCommentTemplate$ViewHolder_ViewBinding implements Unbinder {
  private NoCommentTemplate.ViewHolder holder;
  
  @UiThread
  public NoCommentTemplate$ViewHolder_ViewBinding(NoCommentTemplate.ViewHolder target, View view) {
    this.holder = target;
    // This uses the same footer_text id as the footer binding, because NoCommentTemplate inflates
    // the footer layout.
    target.mText = Utils.findRequiredViewAsType(view, R.id.footer_text, "field 'mText'", TextView.class);
  }
  
  @Override
  @CallSuper
  public void unbind() {
    NoCommentTemplate.ViewHolder viewHolder = this.holder;
    if (viewHolder == null)
      throw new IllegalStateException("Bindings already cleared."); 
    this.holder = null;
    viewHolder.mText = null;
  }
}
