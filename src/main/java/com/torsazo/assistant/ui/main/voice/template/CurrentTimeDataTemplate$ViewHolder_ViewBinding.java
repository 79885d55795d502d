/*
 * Attaches and detaches the two text views of CurrentTimeDataTemplate.ViewHolder; the base binding
 * runs first on attach and last on detach.
 */
package com.torsazo.assistant.ui.main.voice.template;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import com.torsazo.assistant.ui.main.voice.template.base.OnlineBaseTemplate$OnlineBaseViewHolder_ViewBinding;
import com.torsazo.log.R;

import butterknife.internal.Utils;

/**
 * In this file the imported R is com.torsazo.log.R, so the date view has to name the app's R in
 * full.
 */
public class CurrentTimeDataTemplate$ViewHolder_ViewBinding extends OnlineBaseTemplate$OnlineBaseViewHolder_ViewBinding {
  /**
   * Cleared by unbind; a second unbind finds null and throws.
   */
  private CurrentTimeDataTemplate.ViewHolder target;

  @UiThread
  public CurrentTimeDataTemplate$ViewHolder_ViewBinding(CurrentTimeDataTemplate.ViewHolder target, View source) {
    super(target, source);

    this.target = target;

    // Both lookups are required and throw if source lacks the id.
    target.timeView = Utils.findRequiredViewAsType(source, R.id.time, "field 'timeView'", TextView.class);
    target.dateView = Utils.findRequiredViewAsType(source, com.torsazo.baiding.R.id.date, "field 'dateView'", TextView.class);
  }

  @Override
  public void unbind() {
    CurrentTimeDataTemplate.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.timeView = null;
    target.dateView = null;

    // The base is released after this class's own fields, the reverse of the constructor.
    super.unbind();
  }
}
