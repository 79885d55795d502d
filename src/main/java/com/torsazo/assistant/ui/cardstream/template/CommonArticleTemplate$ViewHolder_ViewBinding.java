/*
 * Connects an article holder's cover image and title to its inflated views, and releases them on
 * unbind. The base binding runs first for the shared title and footer views. Unbind clears the two
 * article fields and then lets the base binding clear the shared ones.
 */
package com.torsazo.assistant.ui.cardstream.template;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torsazo.baiding.R;

import butterknife.internal.Utils;

public class CommonArticleTemplate$ViewHolder_ViewBinding extends CardStreamBaseTemplate$StreamBaseViewHolder_ViewBinding {
  private CommonArticleTemplate.ViewHolder target;

  @UiThread
  public CommonArticleTemplate$ViewHolder_ViewBinding(CommonArticleTemplate.ViewHolder target,
      View source) {
    super(target, source);

    this.target = target;

    // Throws if cover_image is missing or not an ImageView, so the article content layout must be
    // nested in the card frame.
    target.mCoverImage = Utils.findRequiredViewAsType(source, R.id.cover_image, "field 'mCoverImage'", ImageView.class);
    // The title id comes from com.torsazo.log R, matching the @BindView on mTitleView.
    target.mTitleView = Utils.findRequiredViewAsType(source, com.torsazo.log.R.id.title, "field 'mTitleView'", TextView.class);
  }

  @Override
  public void unbind() {
    CommonArticleTemplate.ViewHolder target = this.target;
    // target is cleared before the fields, so a repeat call throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCoverImage = null;
    target.mTitleView = null;

    super.unbind();
  }
}
