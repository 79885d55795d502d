/*
 * Binds the cover, title, subtitle and source views of a MusicDataTemplate.ViewHolder after the
 * base binding. On unbind it clears them before handing over to the base.
 */
package com.torsazo.assistant.ui.main.voice.template;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torsazo.assistant.ui.main.voice.template.base.OnlineBaseTemplate$OnlineBaseViewHolder_ViewBinding;
import com.torsazo.baiding.R;

import butterknife.internal.Utils;

public class MusicDataTemplate$ViewHolder_ViewBinding extends OnlineBaseTemplate$OnlineBaseViewHolder_ViewBinding {
  private MusicDataTemplate.ViewHolder target;

  @UiThread
  public MusicDataTemplate$ViewHolder_ViewBinding(MusicDataTemplate.ViewHolder target, View source) {
    super(target, source);

    this.target = target;

    // Like the other lookups, this one throws when the id is absent from source or the view has
    // another type, and the message names the field.
    target.logo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'logo'", ImageView.class);
    // This id comes from com.torsazo.log.R, not the app's R. The inflated layout must contain that
    // id.
    target.title = Utils.findRequiredViewAsType(source, com.torsazo.log.R.id.title, "field 'title'", TextView.class);
    target.subtitle = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'subtitle'", TextView.class);
    target.sourceLogo = Utils.findRequiredViewAsType(source, R.id.source_logo, "field 'sourceLogo'", ImageView.class);
    target.sourceText = Utils.findRequiredViewAsType(source, R.id.source_text, "field 'sourceText'", TextView.class);
  }

  @Override
  public void unbind() {
    MusicDataTemplate.ViewHolder target = this.target;
    // Because target is nulled before the fields are cleared, a repeated unbind fails fast here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.logo = null;
    target.title = null;
    target.subtitle = null;
    target.sourceLogo = null;
    target.sourceText = null;

    super.unbind();
  }
}
