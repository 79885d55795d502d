/*
 * Binds the two views of a CommonVideoTemplate.ViewHolder, after the parent binding has filled the
 * base holder's fields, and clears them on unbind. Each view is looked up by id in the source
 * view, and construction fails if one is absent or of another type.
 */
package com.torsazo.assistant.ui.cardstream.template;

import android.support.annotation.UiThread;
import android.view.View;

import com.torsazo.assistant.ui.widget.ArticleTextView;
import com.torsazo.log.R;
import com.torsazo.video.view.TicVideoView;

import butterknife.internal.Utils;

public class CommonVideoTemplate$ViewHolder_ViewBinding extends CardStreamBaseTemplate$StreamBaseViewHolder_ViewBinding {
  private CommonVideoTemplate.ViewHolder target;

  @UiThread
  public CommonVideoTemplate$ViewHolder_ViewBinding(CommonVideoTemplate.ViewHolder target,
      View source) {
    super(target, source);

    this.target = target;

    target.mContentTv = Utils.findRequiredViewAsType(source, R.id.title, "field 'mContentTv'", ArticleTextView.class);
    target.mVideoView = Utils.findRequiredViewAsType(source, com.torsazo.baiding.R.id.video_player_view, "field 'mVideoView'", TicVideoView.class);
  }

  @Override
  public void unbind() {
    CommonVideoTemplate.ViewHolder target = this.target;
    // A second unbind throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContentTv = null;
    target.mVideoView = null;

    super.unbind();
  }
}
