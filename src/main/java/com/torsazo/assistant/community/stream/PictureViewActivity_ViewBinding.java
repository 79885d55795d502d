/*
 * Binds the viewer activity's fields to views in its layout after the base binding has done its
 * own lookups, and clears them again on unbind. Each lookup throws if the id is missing or the
 * view has the wrong type, so the layout must contain all eight ids. unbind clears this class's
 * fields before handing over to the base unbind, and a second call throws.
 */
package com.torsazo.assistant.community.stream;

import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torsazo.assistant.ui.base.BaseActivity_ViewBinding;
import com.torsazo.baiding.R;

import butterknife.internal.Utils;

public class PictureViewActivity_ViewBinding extends BaseActivity_ViewBinding {
  private PictureViewActivity target;

  @UiThread
  public PictureViewActivity_ViewBinding(PictureViewActivity target) {
    // Without an explicit root, the lookups search the whole window through its decor view, so the
    // content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PictureViewActivity_ViewBinding(PictureViewActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mPicViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mPicViewPager'", ViewPager.class);
    target.mShareNum = Utils.findRequiredViewAsType(source, R.id.share_num, "field 'mShareNum'", TextView.class);
    target.mLikeNum = Utils.findRequiredViewAsType(source, R.id.like_num, "field 'mLikeNum'", TextView.class);
    target.mLikeIcon = Utils.findRequiredViewAsType(source, R.id.like_icon, "field 'mLikeIcon'", ImageView.class);
    target.mCommentNum = Utils.findRequiredViewAsType(source, R.id.comment_num, "field 'mCommentNum'", TextView.class);
    // The three click areas are bound as plain View, so any view type works for those ids.
    target.mLike = Utils.findRequiredView(source, R.id.like, "field 'mLike'");
    target.mComment = Utils.findRequiredView(source, R.id.comment, "field 'mComment'");
    target.mShare = Utils.findRequiredView(source, R.id.share, "field 'mShare'");
  }

  @Override
  public void unbind() {
    PictureViewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPicViewPager = null;
    target.mShareNum = null;
    target.mLikeNum = null;
    target.mLikeIcon = null;
    target.mCommentNum = null;
    target.mLike = null;
    target.mComment = null;
    target.mShare = null;

    super.unbind();
  }
}
