/*
 * ButterKnife binding for PoetryTemplate's view holder. After the parent binding attaches the base
 * views, the constructor finds the image view. unbind nulls it before delegating upward.
 */
package com.torsazo.assistant.ui.main.voice.template;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import com.torsazo.assistant.ui.main.voice.template.base.OnlineBaseTemplate$OnlineBaseViewHolder_ViewBinding;
import com.torsazo.baiding.R;

import butterknife.internal.Utils;

public class PoetryTemplate$ViewHolder_ViewBinding extends OnlineBaseTemplate$OnlineBaseViewHolder_ViewBinding {
  private PoetryTemplate.ViewHolder target;

  @UiThread
  public PoetryTemplate$ViewHolder_ViewBinding(PoetryTemplate.ViewHolder target, View source) {
    super(target, source);

    this.target = target;

    // This fails with an exception naming mImage if image_content is missing from the layout or is
    // not an ImageView.
    target.mImage = Utils.findRequiredViewAsType(source, R.id.image_content, "field 'mImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    PoetryTemplate.ViewHolder target = this.target;
    // Clearing the target first makes a repeated unbind throw here rather than touch the holder
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImage = null;

    super.unbind();
  }
}
