/*
 * Connects a message row's views to its holder. The constructor finds ten required child views by
 * id, casts each to its declared widget type and assigns it to the holder field of the same name.
 * unbind sets all ten fields back to null. Every view the message adapter fills while binding
 * comes from here, so a layout missing any of these ids fails when the holder is created.
 */
package com.torsazo.assistant.community.message.adpter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.torsazo.baiding.R;

import butterknife.internal.Utils;

public class MessageListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MessageListAdapter.ViewHolder target;

  @UiThread
  public MessageListAdapter$ViewHolder_ViewBinding(MessageListAdapter.ViewHolder target, View source) {
    this.target = target;

    // The quoted string names the field in the error raised when the view is missing or has
    // another type.
    target.mIcon = Utils.findRequiredViewAsType(source, R.id.img_icon, "field 'mIcon'", ImageView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mName'", TextView.class);
    target.mTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTime'", TextView.class);
    target.mBtnReply = Utils.findRequiredViewAsType(source, R.id.btn_reply, "field 'mBtnReply'", Button.class);
    target.mComment = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'mComment'", TextView.class);
    target.mOriginalComment = Utils.findRequiredViewAsType(source, R.id.tv_original_comment, "field 'mOriginalComment'", TextView.class);
    target.mPostIcon = Utils.findRequiredViewAsType(source, R.id.img_post_pic, "field 'mPostIcon'", ImageView.class);
    target.mPostAuthor = Utils.findRequiredViewAsType(source, R.id.tv_post_author, "field 'mPostAuthor'", TextView.class);
    target.mPostContent = Utils.findRequiredViewAsType(source, R.id.tv_post_content, "field 'mPostContent'", TextView.class);
    target.mHonorIcon = Utils.findRequiredViewAsType(source, R.id.honor_icon, "field 'mHonorIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageListAdapter.ViewHolder target = this.target;
    // Nulling target before the fields means a repeated unbind throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIcon = null;
    target.mName = null;
    target.mTime = null;
    target.mBtnReply = null;
    target.mComment = null;
    target.mOriginalComment = null;
    target.mPostIcon = null;
    target.mPostAuthor = null;
    target.mPostContent = null;
    target.mHonorIcon = null;
  }
}
