/*
 * Extends the base stream holder binding so it also finds the video player view and clears it on
 * unbind. The base binding runs first in the constructor and last in unbind, so base fields are
 * set before the video field and cleared after it.
 */
package com.torsazo.assistant.community.stream.templates;

import android.support.annotation.UiThread;
import android.view.View;

import com.torsazo.assistant.community.stream.StreamAdapterUtils$ViewHolder_ViewBinding;
import com.torsazo.baiding.R;
import com.torsazo.video.view.TicVideoView;

import butterknife.internal.Utils;

public class VideoPostTemplate$VideoHolder_ViewBinding extends StreamAdapterUtils$ViewHolder_ViewBinding {
  private VideoPostTemplate.VideoHolder target;

  @UiThread
  public VideoPostTemplate$VideoHolder_ViewBinding(VideoPostTemplate.VideoHolder target, View source) {
    super(target, source);

    this.target = target;

    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.video_player_view, "field 'mVideoView'", TicVideoView.class);
  }

  @Override
  public void unbind() {
    VideoPostTemplate.VideoHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVideoView = null;

    super.unbind();
  }
}
