/*
 * Binds the thumbnail, play-button and duration views of an HTMLVideoTemplate holder from its item
 * view, and sets all three fields to null on unbind. Each lookup throws, naming the field, if its
 * id is absent from the view. Unbind may run only once.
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

public class HTMLVideoTemplate$ViewHolder_ViewBinding implements Unbinder {
  private HTMLVideoTemplate.ViewHolder holder;
  
  @UiThread
  public HTMLVideoTemplate$ViewHolder_ViewBinding(HTMLVideoTemplate.ViewHolder target, View view) {
    this.holder = target;
    target.mVideoThumb = Utils.findRequiredViewAsType(view, R.id.video_thumb, "field 'mVideoThumb'", ImageView.class);
    target.mVideoPlay = Utils.findRequiredViewAsType(view, R.id.video_play, "field 'mVideoPlay'", ImageView.class);
    target.mDurationView = Utils.findRequiredViewAsType(view, R.id.duration, "field 'mDurationView'", TextView.class);
  }
  
  @Override
  @CallSuper
  public void unbind() {
    HTMLVideoTemplate.ViewHolder viewHolder = this.holder;
    if (viewHolder == null)
      throw new IllegalStateException("Bindings already cleared."); 
    // Forgetting the holder first makes a repeated unbind throw rather than clear the fields
    // again.
    this.holder = null;
    viewHolder.mVideoThumb = null;
    viewHolder.mVideoPlay = null;
    viewHolder.mDurationView = null;
  }
}
