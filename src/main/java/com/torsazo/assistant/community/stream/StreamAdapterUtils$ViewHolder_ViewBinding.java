/*
 * Sets a post-row holder's view fields from its row view when constructed, and nulls them all on
 * unbind so the holder no longer points at the row's views. The author, text and more-button views
 * may be missing from a layout and then stay null. The like, comment and share views must be
 * present or the lookup fails. A binding can be unbound once only.
 */
package com.torsazo.assistant.community.stream;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.torsazo.baiding.R;

import butterknife.internal.Utils;

/** Binds the views every post row has (see StreamAdapterUtils.ViewHolder). */
public class StreamAdapterUtils$ViewHolder_ViewBinding implements Unbinder {
  private StreamAdapterUtils.ViewHolder target;

  @UiThread
  public StreamAdapterUtils$ViewHolder_ViewBinding(StreamAdapterUtils.ViewHolder target, View source) {
    this.target = target;

    // An optional lookup leaves the field null when the layout has no view with that id, which is
    // why bind checks these fields for null before using them.
    target.mHeadIcon = Utils.findOptionalViewAsType(source, R.id.head_icon, "field 'mHeadIcon'", ImageView.class);
    target.mNickName = Utils.findOptionalViewAsType(source, R.id.nick_name, "field 'mNickName'", TextView.class);
    target.mTime = Utils.findOptionalViewAsType(source, R.id.time, "field 'mTime'", TextView.class);
    target.mGroupName = Utils.findOptionalViewAsType(source, R.id.group_name, "field 'mGroupName'", TextView.class);
    target.mTitle = Utils.findOptionalViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mContent = Utils.findOptionalViewAsType(source, R.id.post_content, "field 'mContent'", TextView.class);
    // A required lookup throws when the view is missing, so bind uses these four fields without a
    // null check.
    target.mLikeImg = Utils.findRequiredViewAsType(source, R.id.like_img, "field 'mLikeImg'", ImageView.class);
    target.mLikeNum = Utils.findRequiredViewAsType(source, R.id.like_num, "field 'mLikeNum'", TextView.class);
    target.mCommentNum = Utils.findRequiredViewAsType(source, R.id.comment_num, "field 'mCommentNum'", TextView.class);
    target.mShareNum = Utils.findRequiredViewAsType(source, R.id.transmit_num, "field 'mShareNum'", TextView.class);
    // findViewById returns null when no view has the id, so mMore is optional like the fields
    // above it.
    target.mMore = source.findViewById(R.id.more);
  }

  @Override
  @CallSuper
  public void unbind() {
    StreamAdapterUtils.ViewHolder target = this.target;
    // A second unbind throws rather than doing nothing, because the first one already cleared
    // target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeadIcon = null;
    target.mNickName = null;
    target.mTime = null;
    target.mGroupName = null;
    target.mTitle = null;
    target.mContent = null;
    target.mLikeImg = null;
    target.mLikeNum = null;
    target.mCommentNum = null;
    target.mShareNum = null;
    target.mMore = null;
  }
}
