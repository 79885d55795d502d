/*
 * Connects the ten text views of one transport row to an AirplaneListAdapter.ViewHolder and
 * releases them. The constructor finds each view by id under the row root and casts it to
 * TextView, while unbind nulls every field and refuses a second call.
 */
package com.torsazo.assistant.ui.main.voice.template.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.torsazo.baiding.R;

import butterknife.internal.Utils;

public class AirplaneListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AirplaneListAdapter.ViewHolder target;

  @UiThread
  public AirplaneListAdapter$ViewHolder_ViewBinding(AirplaneListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Some field names differ from their ids: className reads transport_seat_type and discountInfo
    // reads transport_ticket_info, so renaming a layout id means changing the id here, not the
    // field.
    target.fromTime = Utils.findRequiredViewAsType(source, R.id.transport_from_time, "field 'fromTime'", TextView.class);
    target.fromStation = Utils.findRequiredViewAsType(source, R.id.transport_from_station, "field 'fromStation'", TextView.class);
    target.duration = Utils.findRequiredViewAsType(source, R.id.transport_duration, "field 'duration'", TextView.class);
    target.transferInfo = Utils.findRequiredViewAsType(source, R.id.transport_transfer_info, "field 'transferInfo'", TextView.class);
    target.toTime = Utils.findRequiredViewAsType(source, R.id.transport_to_time, "field 'toTime'", TextView.class);
    target.toStation = Utils.findRequiredViewAsType(source, R.id.transport_to_station, "field 'toStation'", TextView.class);
    target.priceInfo = Utils.findRequiredViewAsType(source, R.id.transport_price_info, "field 'priceInfo'", TextView.class);
    target.className = Utils.findRequiredViewAsType(source, R.id.transport_seat_type, "field 'className'", TextView.class);
    target.discountInfo = Utils.findRequiredViewAsType(source, R.id.transport_ticket_info, "field 'discountInfo'", TextView.class);
    // A missing id or a wrong view type throws during construction, naming the field, so the row
    // layout must hold all ten views.
    target.name = Utils.findRequiredViewAsType(source, R.id.transport_name, "field 'name'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AirplaneListAdapter.ViewHolder target = this.target;
    // Clearing twice is treated as an error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fromTime = null;
    target.fromStation = null;
    target.duration = null;
    target.transferInfo = null;
    target.toTime = null;
    target.toStation = null;
    target.priceInfo = null;
    target.className = null;
    target.discountInfo = null;
    target.name = null;
  }
}
