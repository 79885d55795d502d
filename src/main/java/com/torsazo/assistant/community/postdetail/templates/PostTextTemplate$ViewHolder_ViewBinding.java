/*
 * Binds PostTextTemplate.ViewHolder's single text field to the post_content view of the given
 * layout and clears it again on unbind. unbind may run only once per binding, since it nulls its
 * target first and throws if the target is already gone.
 */
package com.torsazo.assistant.community.postdetail.templates;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.torsazo.baiding.R;

import butterknife.internal.Utils;

public class PostTextTemplate$ViewHolder_ViewBinding implements Unbinder {
  private PostTextTemplate.ViewHolder target;

  @UiThread
  public PostTextTemplate$ViewHolder_ViewBinding(PostTextTemplate.ViewHolder target, View source) {
    this.target = target;

    target.mText = Utils.findRequiredViewAsType(source, R.id.post_content, "field 'mText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PostTextTemplate.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mText = null;
  }
}
