/*
 * Attaches the three views of a sub-comment row to SubCommentTextTemplate.ViewHolder: the text, a
 * divider, and the LinearLayout behind the text. unbind nulls all three fields and can be called
 * only once.
 */
package com.torsazo.assistant.community.postdetail.templates;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.torsazo.baiding.R;

import butterknife.internal.Utils;

public class SubCommentTextTemplate$ViewHolder_ViewBinding implements Unbinder {
  private SubCommentTextTemplate.ViewHolder target;

  @UiThread
  public SubCommentTextTemplate$ViewHolder_ViewBinding(SubCommentTextTemplate.ViewHolder target,
      View source) {
    this.target = target;

    target.mText = Utils.findRequiredViewAsType(source, R.id.post_content, "field 'mText'", TextView.class);
    // Unlike the other two lookups, this one asks for no class, since the field is declared as a
    // plain View.
    target.mDivider = Utils.findRequiredView(source, R.id.sub_comment_divider, "field 'mDivider'");
    target.mTextBg = Utils.findRequiredViewAsType(source, R.id.post_content_bg, "field 'mTextBg'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SubCommentTextTemplate.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mText = null;
    target.mDivider = null;
    target.mTextBg = null;
  }
}
