/*
 * Wires the views of one weather row to its holder using ButterKnife's lookup helpers, then clears
 * them again on unbind. The constructor fills every field from the row view, and `unbind` nulls
 * them and drops the holder reference, so a binding can be unbound only once.
 */
package com.torsazo.assistant.ui.main.voice.template.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.torsazo.baiding.R;

import butterknife.internal.Utils;

public class WeatherListAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled; it is set to null by `unbind`, which is how a second `unbind` is
   * detected.
   */
  private WeatherListAdapter.ViewHolder target;

  @UiThread
  public WeatherListAdapter$ViewHolder_ViewBinding(WeatherListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup is required, so a row layout missing any of these ids fails here rather than
    // leaving a null field.
    target.itemWeek = Utils.findRequiredViewAsType(source, R.id.weather_item_week, "field 'itemWeek'", TextView.class);
    target.aqi = Utils.findRequiredViewAsType(source, R.id.weather_item_aqi, "field 'aqi'", TextView.class);
    target.itemImg = Utils.findRequiredViewAsType(source, R.id.weather_item_img, "field 'itemImg'", ImageView.class);
    target.itemCondition = Utils.findRequiredViewAsType(source, R.id.weather_item_condition, "field 'itemCondition'", TextView.class);
    target.itemTempRange = Utils.findRequiredViewAsType(source, R.id.weather_item_temp_range, "field 'itemTempRange'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WeatherListAdapter.ViewHolder target = this.target;
    // Repeated unbinding throws instead of silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemWeek = null;
    target.aqi = null;
    target.itemImg = null;
    target.itemCondition = null;
    target.itemTempRange = null;
  }
}
