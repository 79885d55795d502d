/*
 * Connects PostFooterTemplate.ViewHolder to its inflated layout. The constructor looks up four
 * child views by id and writes them into the holder's fields, and unbind later nulls those same
 * fields. unbind runs only once per binding, because it clears its target first and refuses to run
 * when the target is already gone.
 */
package com.torsazo.assistant.community.postdetail.templates;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.torsazo.baiding.R;

import butterknife.internal.Utils;

public class PostFooterTemplate$ViewHolder_ViewBinding implements Unbinder {
  private PostFooterTemplate.ViewHolder target;

  @UiThread
  public PostFooterTemplate$ViewHolder_ViewBinding(PostFooterTemplate.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails if the id is missing or the view is of another class; the quoted field
    // name goes into that error.
    target.mReadOriginArticle = Utils.findRequiredViewAsType(source, R.id.read_origin_article, "field 'mReadOriginArticle'", TextView.class);
    target.mLocationTv = Utils.findRequiredViewAsType(source, R.id.location_tv, "field 'mLocationTv'", TextView.class);
    target.mLocationIcon = Utils.findRequiredViewAsType(source, R.id.location_image, "field 'mLocationIcon'", ImageView.class);
    target.mSourceView = Utils.findRequiredViewAsType(source, R.id.source_text, "field 'mSourceView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PostFooterTemplate.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before the fields makes any second unbind hit the check above.
    this.target = null;

    target.mReadOriginArticle = null;
    target.mLocationTv = null;
    target.mLocationIcon = null;
    target.mSourceView = null;
  }
}
