/*
 * Looks up the text, icon and divider views of one weather alert list row and stores them on the
 * row holder. unbind releases them once, after which the binding cannot be reused.
 */
package com.torsazo.assistant.ui.cardstream.template;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.torsazo.log.R;

import butterknife.internal.Utils;

public class WeatherAlertCardTemplate$WeatherAlertViewHolder_ViewBinding implements Unbinder {
  private WeatherAlertCardTemplate.WeatherAlertViewHolder target;

  @UiThread
  public WeatherAlertCardTemplate$WeatherAlertViewHolder_ViewBinding(WeatherAlertCardTemplate.WeatherAlertViewHolder target, View source) {
    this.target = target;

    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    // The divider is looked up with no type check because the adapter only toggles its visibility,
    // which any View supports.
    target.divider = Utils.findRequiredView(source, com.torsazo.baiding.R.id.divider, "field 'divider'");
  }

  @CallSuper
  @Override
  public void unbind() {
    WeatherAlertCardTemplate.WeatherAlertViewHolder target = this.target;
    // Guards against a second unbind, which would otherwise null fields of a holder already
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text = null;
    target.icon = null;
    target.divider = null;
  }
}
