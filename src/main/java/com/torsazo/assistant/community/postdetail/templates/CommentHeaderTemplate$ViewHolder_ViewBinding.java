/*
 * Binds the comment_num TextView of a CommentHeaderTemplate holder to its mText field and clears
 * that field on unbind. The constructor must run first, and unbind works only once.
 */
package com.torsazo.assistant.community.postdetail.templates;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.torsazo.baiding.R;

import butterknife.internal.Utils;

public class CommentHeaderTemplate$ViewHolder_ViewBinding implements Unbinder {
  private CommentHeaderTemplate.ViewHolder holder;
  
  @UiThread
  public CommentHeaderTemplate$ViewHolder_ViewBinding(CommentHeaderTemplate.ViewHolder target, View view) {
    this.holder = target;
    target.mText = Utils.findRequiredViewAsType(view, R.id.comment_num, "field 'mText'", TextView.class);
  }
  
  @Override
  @CallSuper
  public void unbind() {
    CommentHeaderTemplate.ViewHolder viewHolder = this.holder;
    if (viewHolder == null)
      throw new IllegalStateException("Bindings already cleared."); 
    // Dropping the holder before clearing its field is what makes a second unbind call throw.
    this.holder = null;
    viewHolder.mText = null;
  }
}
