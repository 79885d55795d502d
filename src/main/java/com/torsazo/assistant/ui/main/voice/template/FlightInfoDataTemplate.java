/*
 * Renders a flight status card from a FlightInfo payload. newViewHolder and getContentLayoutRes
 * supply the holder and the layout to the OnlineBaseTemplate base. bindHolder fills the holder's
 * text views from the first flight segment only.
 */
package com.torsazo.assistant.ui.main.voice.template;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.torsazo.assistant.ui.main.voice.template.base.OnlineBaseTemplate;
import com.torsazo.baiding.R;

import mms.BusLine;
import mms.FlightInfo;

/**
 * Card that shows flight information.
 */
public class FlightInfoDataTemplate extends OnlineBaseTemplate<FlightInfo, FlightInfoDataTemplate.ViewHolder> {
  /**
   * These fields are filled by FlightInfoDataTemplate$ViewHolder_ViewBinding, which requires every
   * listed id to exist in the inflated layout.
   */
  static class ViewHolder extends OnlineBaseViewHolder {
    @BindView(R.id.tvFlightName)
    TextView tvFlightName;
    @BindView(R.id.tvFlighDate)
    TextView tvFlighDate;
    @BindView(R.id.tvStatus)
    TextView tvStatus;
    @BindView(R.id.tvActualToTime)
    TextView tvActualToTime;
    @BindView(R.id.tvToTime)
    TextView tvToTime;
    @BindView(R.id.tvToStation)
    TextView tvToStation;
    @BindView(R.id.tvActualFromTime)
    TextView tvActualFromTime;
    @BindView(R.id.tvFromTime)
    TextView tvFromTime;
    @BindView(R.id.tvFromStation)
    TextView tvFromStation;

    public ViewHolder(View itemView) {
      super(itemView);
    }
  }

  public FlightInfoDataTemplate(@NonNull Context context, @NonNull BusLine item) {
    super(context, item);
  }

  @Override
  protected ViewHolder newViewHolder(@NonNull View itemView) {
    return new ViewHolder(itemView);
  }

  @Override
  public int getContentLayoutRes() {
    return R.layout.layout_template_flightinfo;
  }

  @Override
  protected void bindHolder(@NonNull ViewHolder holder, @NonNull FlightInfo data) {
    final FlightInfo.FlightSegment[] payload = data.payload.getItems();
    // With no segments the method returns before touching any view, so the text views keep
    // whatever they showed before.
    if (payload == null || payload.length <= 0) {
      return;
    }
    FlightInfo.FlightSegment item = payload[0];
    // Airline and flight number are joined with no separator, so "XX" and "123" show as "XX123".
    holder.tvFlightName.setText(item.getAirline() + item.getFlightNumber());
    holder.tvFlighDate.setText(item.getDate());
    holder.tvStatus.setText(item.getStatus());

    holder.tvActualFromTime.setText(item.getActualDepartureTime());
    // Planned times go through the asr_card_time_des format string, while actual times are shown
    // as returned.
    holder.tvFromTime.setText(context.getString(R.string.asr_card_time_des, item.getPlannedDepartureTime()));
    holder.tvActualToTime.setText(item.getActualArrivalTime());
    holder.tvToTime.setText(context.getString(R.string.asr_card_time_des, item.getPlannedArrivalTime()));

    holder.tvFromStation.setText(item.getDepartureStation());
    holder.tvToStation.setText(item.getArrivalStation());
  }
}
