/*
 * Connects the eight views of a ParentCommentTemplate comment row to its holder fields and clears
 * all of them on unbind. The avatar is looked up as a MarkedImageView, the text and count fields
 * as TextView, the like icon as ImageView, and the divider and content root as plain View. Any id
 * absent from the row makes its lookup throw, naming the field.
 */
package com.torsazo.assistant.community.postdetail.templates;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.torsazo.assistant.community.MarkedImageView;
import com.torsazo.baiding.R;

import butterknife.internal.Utils;

public class ParentCommentTemplate$ViewHolder_ViewBinding implements Unbinder {
  private ParentCommentTemplate.ViewHolder holder;
  
  @UiThread
  public ParentCommentTemplate$ViewHolder_ViewBinding(ParentCommentTemplate.ViewHolder target, View view) {
    this.holder = target;
    target.mCommentUserIcon = Utils.findRequiredViewAsType(view, R.id.comment_user_icon, "field 'mCommentUserIcon'", MarkedImageView.class);
    target.mCommentUserName = Utils.findRequiredViewAsType(view, R.id.comment_user_name, "field 'mCommentUserName'", TextView.class);
    target.mCommentTimeTv = Utils.findRequiredViewAsType(view, R.id.comment_time_tv, "field 'mCommentTimeTv'", TextView.class);
    target.mCommentTv = Utils.findRequiredViewAsType(view, R.id.comment_tv, "field 'mCommentTv'", TextView.class);
    target.mLikeImage = Utils.findRequiredViewAsType(view, R.id.like_image, "field 'mLikeImage'", ImageView.class);
    target.mLikeNum = Utils.findRequiredViewAsType(view, R.id.like_num, "field 'mLikeNum'", TextView.class);
    // findRequiredView performs no type check, because the divider and the content root are only
    // used as View.
    target.mDividerView = Utils.findRequiredView(view, R.id.divider, "field 'mDividerView'");
    target.mContentRoot = Utils.findRequiredView(view, R.id.content_root, "field 'mContentRoot'");
  }
  
  @Override
  @CallSuper
  public void unbind() {
    ParentCommentTemplate.ViewHolder viewHolder = this.holder;
    if (viewHolder == null)
      throw new IllegalStateException("Bindings already cleared."); 
    // Nulling the holder before the fields means a second unbind throws instead of clearing again.
    this.holder = null;
    viewHolder.mCommentUserIcon = null;
    viewHolder.mCommentUserName = null;
    viewHolder.mCommentTimeTv = null;
    viewHolder.mCommentTv = null;
    viewHolder.mLikeImage = null;
    viewHolder.mLikeNum = null;
    viewHolder.mDividerView = null;
    viewHolder.mContentRoot = null;
  }
}
