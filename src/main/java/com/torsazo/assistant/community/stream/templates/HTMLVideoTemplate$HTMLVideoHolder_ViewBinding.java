/*
 * Binds a HTMLVideoTemplate holder's video views on top of the shared stream holder bindings: the
 * superclass constructor binds the common fields first, then this one finds the thumbnail, play
 * button and duration text by id. unbind clears these three fields and then calls the superclass
 * unbind, so setup and teardown run in opposite order.
 */
package com.torsazo.assistant.community.stream.templates;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torsazo.assistant.community.stream.StreamAdapterUtils$ViewHolder_ViewBinding;
import com.torsazo.baiding.R;

import butterknife.internal.Utils;

public class HTMLVideoTemplate$HTMLVideoHolder_ViewBinding extends StreamAdapterUtils$ViewHolder_ViewBinding {
  private HTMLVideoTemplate.HTMLVideoHolder target;

  @UiThread
  public HTMLVideoTemplate$HTMLVideoHolder_ViewBinding(HTMLVideoTemplate.HTMLVideoHolder target,
      View source) {
    super(target, source);
    this.target = target;

    target.mVideoThumb = Utils.findRequiredViewAsType(source, R.id.video_thumb, "field 'mVideoThumb'", ImageView.class);
    target.mVideoPlay = Utils.findRequiredViewAsType(source, R.id.video_play, "field 'mVideoPlay'", ImageView.class);
    target.mDurationView = Utils.findRequiredViewAsType(source, R.id.duration, "field 'mDurationView'", TextView.class);
  }

  @Override
  public void unbind() {
    HTMLVideoTemplate.HTMLVideoHolder target = this.target;
    // A second unbind throws because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVideoThumb = null;
    target.mVideoPlay = null;
    target.mDurationView = null;

    super.unbind();
  }
}
