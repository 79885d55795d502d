/*
 * Fills the four view fields of a NavigationEntryListAdapater.ViewHolder from a row view and
 * clears them on unbind. Missing views make the required lookups throw. unbind works once, and any
 * later call throws.
 */
package com.torsazo.assistant.ui.main.voice.template.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.torsazo.log.R;

import butterknife.internal.Utils;

public class NavigationEntryListAdapater$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled. It is null once unbind has run.
   */
  private NavigationEntryListAdapater.ViewHolder target;

  @UiThread
  public NavigationEntryListAdapater$ViewHolder_ViewBinding(NavigationEntryListAdapater.ViewHolder target, View source) {
    this.target = target;

    // Here R is com.torsazo.log.R, which holds the title id. The other ids are fully qualified.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.distance = Utils.findRequiredViewAsType(source, com.torsazo.baiding.R.id.distance, "field 'distance'", TextView.class);
    target.address = Utils.findRequiredViewAsType(source, com.torsazo.baiding.R.id.address, "field 'address'", TextView.class);
    target.navigation = Utils.findRequiredViewAsType(source, com.torsazo.baiding.R.id.navigation, "field 'navigation'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NavigationEntryListAdapater.ViewHolder target = this.target;
    // Repeated unbind calls fail here, after the first call has cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields lets the holder drop its row views.
    target.title = null;
    target.distance = null;
    target.address = null;
    target.navigation = null;
  }
}
