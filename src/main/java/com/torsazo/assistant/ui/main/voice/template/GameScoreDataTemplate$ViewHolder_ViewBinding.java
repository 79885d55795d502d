/*
 * Binds the extra "more" text view of a GameScoreDataTemplate.ViewHolder on top of the list views
 * bound by the ClientDataTemplate base binding. On unbind it clears that view before delegating to
 * the base.
 */
package com.torsazo.assistant.ui.main.voice.template;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import com.torsazo.assistant.ui.main.voice.template.base.ClientDataTemplate$ViewHolder_ViewBinding;
import com.torsazo.baiding.R;

import butterknife.internal.Utils;

public class GameScoreDataTemplate$ViewHolder_ViewBinding extends ClientDataTemplate$ViewHolder_ViewBinding {
  private GameScoreDataTemplate.ViewHolder target;

  @UiThread
  public GameScoreDataTemplate$ViewHolder_ViewBinding(GameScoreDataTemplate.ViewHolder target, View source) {
    super(target, source);

    this.target = target;

    target.more = Utils.findRequiredViewAsType(source, R.id.more, "field 'more'", TextView.class);
  }

  @Override
  public void unbind() {
    GameScoreDataTemplate.ViewHolder target = this.target;
    // A second unbind call throws here, because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.more = null;

    super.unbind();
  }
}
