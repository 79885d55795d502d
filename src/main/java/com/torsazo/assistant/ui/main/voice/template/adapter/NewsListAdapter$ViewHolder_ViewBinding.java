/*
 * Fills the five view fields of a NewsListAdapter.ViewHolder from a row view and clears them on
 * unbind. ButterKnife's required lookup throws if any id is missing or has the wrong view type. A
 * binding can be unbound only once.
 */
package com.torsazo.assistant.ui.main.voice.template.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.torsazo.log.R;

import butterknife.internal.Utils;

public class NewsListAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder receiving the views. It is null after unbind, which is how a repeated call is detected.
   */
  private NewsListAdapter.ViewHolder target;

  @UiThread
  public NewsListAdapter$ViewHolder_ViewBinding(NewsListAdapter.ViewHolder target, View source) {
    this.target = target;

    // Title and time use com.torsazo.log.R, imported here as R. Preview, tag and source use the
    // app's R.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleView'", TextView.class);
    target.previewImage = Utils.findRequiredViewAsType(source, com.torsazo.baiding.R.id.preview, "field 'previewImage'", ImageView.class);
    target.tagView = Utils.findRequiredViewAsType(source, com.torsazo.baiding.R.id.tag, "field 'tagView'", TextView.class);
    target.timeView = Utils.findRequiredViewAsType(source, R.id.time, "field 'timeView'", TextView.class);
    target.sourceView = Utils.findRequiredViewAsType(source, com.torsazo.baiding.R.id.source, "field 'sourceView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsListAdapter.ViewHolder target = this.target;
    // Throws on a second unbind, since target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field stops the holder from keeping the row's views alive.
    target.titleView = null;
    target.previewImage = null;
    target.tagView = null;
    target.timeView = null;
    target.sourceView = null;
  }
}
