/*
 * Binds the time text, label text and on/off SwitchButton of one alarm row into an
 * AlarmListAdapter.ViewHolder, and nulls all three on unbind.
 */
package com.torsazo.assistant.ui.main.voice.template.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.torsazo.assistant.ui.widget.switchbutton.SwitchButton;
import com.torsazo.log.R;

import butterknife.internal.Utils;

public class AlarmListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AlarmListAdapter.ViewHolder target;

  @UiThread
  public AlarmListAdapter$ViewHolder_ViewBinding(AlarmListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // The time view id comes from com.torsazo.log.R while the other two come from
    // com.torsazo.baiding.R; each lookup uses whatever value its R class holds.
    target.timeView = Utils.findRequiredViewAsType(source, R.id.time, "field 'timeView'", TextView.class);
    target.labelView = Utils.findRequiredViewAsType(source, com.torsazo.baiding.R.id.label, "field 'labelView'", TextView.class);
    target.activeView = Utils.findRequiredViewAsType(source, com.torsazo.baiding.R.id.active, "field 'activeView'", SwitchButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AlarmListAdapter.ViewHolder target = this.target;
    // Unbinding a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.timeView = null;
    target.labelView = null;
    target.activeView = null;
  }
}
