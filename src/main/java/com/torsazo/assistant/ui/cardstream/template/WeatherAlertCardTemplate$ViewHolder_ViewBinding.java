/*
 * Binds the weather alert card holder's source label and alert list to views found by id in the
 * inflated card. The base stream holder binding runs first and binds its own fields. unbind clears
 * this class's two fields and then hands off to the base binding.
 */
package com.torsazo.assistant.ui.cardstream.template;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torsazo.baiding.R;

import butterknife.internal.Utils;

public class WeatherAlertCardTemplate$ViewHolder_ViewBinding extends CardStreamBaseTemplate$StreamBaseViewHolder_ViewBinding {
  private WeatherAlertCardTemplate.ViewHolder target;

  @UiThread
  public WeatherAlertCardTemplate$ViewHolder_ViewBinding(WeatherAlertCardTemplate.ViewHolder target, View source) {
    super(target, source);

    this.target = target;

    target.source = Utils.findRequiredViewAsType(source, R.id.source, "field 'source'", TextView.class);
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    WeatherAlertCardTemplate.ViewHolder target = this.target;
    // A second unbind call throws here instead of nulling fields twice, because target is cleared
    // on the first call and the binding cannot be reused.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.source = null;
    target.list = null;

    super.unbind();
  }
}
