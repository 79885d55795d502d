/*
 * Looks up the row's icon, title and subtitle views inside the item view handed to the constructor
 * and stores them on the holder. unbind() later sets those fields and its own reference back to
 * null. findRequiredViewAsType fails at bind time if an id is absent or the view has a different
 * type.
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

/**
 * Binds AgendaHolder's views. icon and title take their ids from the imported com.torsazo.log.R,
 * and subtitle takes its id from com.torsazo.baiding.R.
 */
public class AgendaListActivity$AgendaHolder_ViewBinding implements Unbinder {
  private AgendaListActivity.AgendaHolder target;

  @UiThread
  public AgendaListActivity$AgendaHolder_ViewBinding(AgendaListActivity.AgendaHolder target,
      View source) {
    this.target = target;

    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.subtitle = Utils.findRequiredViewAsType(source, com.torsazo.baiding.R.id.subtitle, "field 'subtitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AgendaListActivity.AgendaHolder target = this.target;
    // unbind() may run once per binding: the first call nulls target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icon = null;
    target.title = null;
    target.subtitle = null;
  }
}
