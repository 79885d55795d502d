/*
 * Binds the text and icon views of one repeat row, found in the row's view, when the binding is
 * constructed, and clears them in unbind. Unbind may run only once.
 */
package com.torsazo.assistant.ui.alarm;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.torsazo.log.R;

import butterknife.internal.Utils;

public class AgendaRepeatActivity$RepeatHolder_ViewBinding implements Unbinder {
  private AgendaRepeatActivity.RepeatHolder target;

  @UiThread
  public AgendaRepeatActivity$RepeatHolder_ViewBinding(AgendaRepeatActivity.RepeatHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing or the view has another type, and the
    // quoted field name is used in that error message.
    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AgendaRepeatActivity.RepeatHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text = null;
    target.icon = null;
  }
}
