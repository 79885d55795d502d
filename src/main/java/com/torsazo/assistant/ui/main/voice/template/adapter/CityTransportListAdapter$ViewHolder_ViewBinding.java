/*
 * Looks up the eight views of a CityTransportListAdapter.ViewHolder inside a transport line row
 * and releases them on unbind. The ids here must match the holder's @BindView annotations and the
 * row layout, since every lookup is required.
 */
package com.torsazo.assistant.ui.main.voice.template.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.torsazo.log.R;

import butterknife.internal.Utils;

public class CityTransportListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CityTransportListAdapter.ViewHolder holder;

  /**
   * Runs on the UI thread; a missing id or wrong view class makes findRequiredViewAsType throw
   * with the quoted field name, so construction either binds all eight views or fails.
   */
  @UiThread
  public CityTransportListAdapter$ViewHolder_ViewBinding(CityTransportListAdapter.ViewHolder holder, View source) {
    this.holder = holder;
    // title resolves through the imported com.torsazo.log.R, start and end through the support v4
    // R, and the rest through com.torsazo.baiding.R. Each id must be the one the row layout uses.
    holder.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    holder.start = Utils.findRequiredViewAsType(source, android.support.v4.R.id.start, "field 'start'", TextView.class);
    holder.end = Utils.findRequiredViewAsType(source, android.support.v4.R.id.end, "field 'end'", TextView.class);
    holder.startTimeTitle = Utils.findRequiredViewAsType(source, com.torsazo.baiding.R.id.start_time_title,
        "field 'startTimeTitle'", TextView.class);
    holder.startTime = Utils.findRequiredViewAsType(source, com.torsazo.baiding.R.id.start_time,
        "field 'startTime'", TextView.class);
    holder.endTimeTitle = Utils.findRequiredViewAsType(source, com.torsazo.baiding.R.id.end_time_title,
        "field 'endTimeTitle'", TextView.class);
    holder.endTime = Utils.findRequiredViewAsType(source, com.torsazo.baiding.R.id.end_time,
        "field 'endTime'", TextView.class);
    holder.price = Utils.findRequiredViewAsType(source, com.torsazo.baiding.R.id.price,
        "field 'price'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading the field into a local first lets the null check detect a second unbind, which
    // throws instead of clearing nothing.
    CityTransportListAdapter.ViewHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    // Clearing every view field drops the holder's references to the row's views once unbound.
    holder.title = null;
    holder.start = null;
    holder.end = null;
    holder.startTimeTitle = null;
    holder.startTime = null;
    holder.endTimeTitle = null;
    holder.endTime = null;
    holder.price = null;
  }
}
