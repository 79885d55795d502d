/*
 * Fills the five view fields of a PoiEntryListAdapater.ViewHolder from a row view and clears them
 * on unbind. Every lookup is required, so a layout without one of these ids makes the constructor
 * throw. unbind may run once per binding.
 */
package com.torsazo.assistant.ui.main.voice.template.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.torsazo.log.R;

import butterknife.internal.Utils;

public class PoiEntryListAdapater$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are assigned. It is set to null by unbind to mark the bindings as cleared.
   */
  private PoiEntryListAdapater.ViewHolder target;

  @UiThread
  public PoiEntryListAdapater$ViewHolder_ViewBinding(PoiEntryListAdapater.ViewHolder target, View source) {
    this.target = target;

    // R here is com.torsazo.log.R, used only for title. The other ids are fully qualified app ids.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.distance = Utils.findRequiredViewAsType(source, com.torsazo.baiding.R.id.distance, "field 'distance'", TextView.class);
    target.address = Utils.findRequiredViewAsType(source, com.torsazo.baiding.R.id.address, "field 'address'", TextView.class);
    // The dial view is bound even when the adapter later hides it for entries without a phone
    // number.
    target.callDial = Utils.findRequiredViewAsType(source, com.torsazo.baiding.R.id.call_dial, "field 'callDial'", TextView.class);
    target.navigation = Utils.findRequiredViewAsType(source, com.torsazo.baiding.R.id.navigation, "field 'navigation'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PoiEntryListAdapater.ViewHolder target = this.target;
    // A repeated unbind is rejected here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field is nulled so the holder keeps no row views.
    target.title = null;
    target.distance = null;
    target.address = null;
    target.callDial = null;
    target.navigation = null;
  }
}
