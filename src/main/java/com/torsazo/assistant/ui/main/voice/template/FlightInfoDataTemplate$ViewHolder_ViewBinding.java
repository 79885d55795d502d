/*
 * Binds the nine flight-card text views of a FlightInfoDataTemplate.ViewHolder to views found
 * under a given root, and clears them again later. The constructor first lets the base binding
 * resolve the shared holder views and then looks up each flight field by id. unbind reverses this:
 * it nulls the flight fields and then delegates to the base, so both layers are released.
 */
package com.torsazo.assistant.ui.main.voice.template;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import com.torsazo.assistant.ui.main.voice.template.base.OnlineBaseTemplate$OnlineBaseViewHolder_ViewBinding;
import com.torsazo.baiding.R;

import butterknife.internal.Utils;

public class FlightInfoDataTemplate$ViewHolder_ViewBinding extends OnlineBaseTemplate$OnlineBaseViewHolder_ViewBinding {
  private FlightInfoDataTemplate.ViewHolder target;

  @UiThread
  public FlightInfoDataTemplate$ViewHolder_ViewBinding(FlightInfoDataTemplate.ViewHolder target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws if the id is missing from source or the view is not a TextView, and the
    // quoted field name appears in that error.
    target.tvFlightName = Utils.findRequiredViewAsType(source, R.id.tvFlightName, "field 'tvFlightName'", TextView.class);
    target.tvFlighDate = Utils.findRequiredViewAsType(source, R.id.tvFlighDate, "field 'tvFlighDate'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tvStatus, "field 'tvStatus'", TextView.class);
    target.tvActualFromTime = Utils.findRequiredViewAsType(source, R.id.tvActualFromTime, "field 'tvActualFromTime'", TextView.class);
    target.tvFromTime = Utils.findRequiredViewAsType(source, R.id.tvFromTime, "field 'tvFromTime'", TextView.class);
    target.tvActualToTime = Utils.findRequiredViewAsType(source, R.id.tvActualToTime, "field 'tvActualToTime'", TextView.class);
    target.tvToTime = Utils.findRequiredViewAsType(source, R.id.tvToTime, "field 'tvToTime'", TextView.class);
    target.tvFromStation = Utils.findRequiredViewAsType(source, R.id.tvFromStation, "field 'tvFromStation'", TextView.class);
    target.tvToStation = Utils.findRequiredViewAsType(source, R.id.tvToStation, "field 'tvToStation'", TextView.class);
  }

  @Override
  public void unbind() {
    FlightInfoDataTemplate.ViewHolder target = this.target;
    // Because target is cleared first, a second unbind call fails here instead of nulling an
    // already released holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvFlightName = null;
    target.tvFlighDate = null;
    target.tvStatus = null;
    target.tvActualFromTime = null;
    target.tvFromTime = null;
    target.tvActualToTime = null;
    target.tvToTime = null;
    target.tvFromStation = null;
    target.tvToStation = null;

    super.unbind();
  }
}
