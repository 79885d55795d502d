/*
 * Wires the three child views of one agenda row into an AgendaListAdapter.ViewHolder and clears
 * them again. The constructor looks up each view by id under the row's root view and casts it, and
 * unbind drops the references; unbind may run only once per binding.
 */
package com.torsazo.assistant.ui.main.voice.template.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;

import com.torsazo.baiding.R;

import butterknife.internal.Utils;

public class AgendaListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AgendaListAdapter.ViewHolder target;

  @UiThread
  public AgendaListAdapter$ViewHolder_ViewBinding(AgendaListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not of the requested class, naming the
    // field in the message.
    target.noteView = Utils.findRequiredViewAsType(source, R.id.note, "field 'noteView'", TextView.class);
    target.labelView = Utils.findRequiredViewAsType(source, R.id.label, "field 'labelView'", TextView.class);
    target.doneView = Utils.findRequiredViewAsType(source, R.id.done, "field 'doneView'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AgendaListAdapter.ViewHolder target = this.target;
    // A second unbind call fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.noteView = null;
    target.labelView = null;
    target.doneView = null;
  }
}
