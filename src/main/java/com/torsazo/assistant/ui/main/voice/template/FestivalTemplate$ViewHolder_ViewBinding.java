/*
 * Attaches and detaches the single image view of FestivalTemplate.ViewHolder, with the base
 * binding first on attach and last on detach.
 */
package com.torsazo.assistant.ui.main.voice.template;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import com.torsazo.assistant.ui.main.voice.template.base.OnlineBaseTemplate$OnlineBaseViewHolder_ViewBinding;
import com.torsazo.baiding.R;

import butterknife.internal.Utils;

public class FestivalTemplate$ViewHolder_ViewBinding extends OnlineBaseTemplate$OnlineBaseViewHolder_ViewBinding {
  /**
   * Null after unbind, so a second unbind throws.
   */
  private FestivalTemplate.ViewHolder target;

  @UiThread
  public FestivalTemplate$ViewHolder_ViewBinding(FestivalTemplate.ViewHolder target, View source) {
    super(target, source);

    this.target = target;

    // Required lookup: throws if source lacks image_content.
    target.mImage = Utils.findRequiredViewAsType(source, R.id.image_content, "field 'mImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    FestivalTemplate.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImage = null;

    super.unbind();
  }
}
