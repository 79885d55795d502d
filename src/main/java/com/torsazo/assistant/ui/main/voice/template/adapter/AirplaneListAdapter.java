/*
 * Fills transport rows from flight items, one row per item with no cap. Binding copies each item's
 * departure, arrival, duration, transfer, price, seat class, discount and name into the holder's
 * text views. A tap opens the item's link in BrowserActivity when one is set. The name view is
 * made visible on every bind.
 */
package com.torsazo.assistant.ui.main.voice.template.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.torsazo.assistant.ui.browser.BrowserActivity;
import com.torsazo.baiding.R;

import mms.BaseTemplateAdapter;
import mms.BaseViewHolder;
import mms.TransportData;

/**
 * Adapter that lists flight items.
 */
public class AirplaneListAdapter extends BaseTemplateAdapter<TransportData.Item, AirplaneListAdapter.ViewHolder> {

    public AirplaneListAdapter(@NonNull Context ctx,
                               @NonNull TransportData.Item[] data) {
        super(ctx, data);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(
                R.layout.layout_template_transport_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        final TransportData.Item item = data[position];
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rows without a URL ignore taps instead of opening an empty page.
                if (!TextUtils.isEmpty(item.getUrl())) {
                    BrowserActivity.launch(v.getContext(), item.getUrl());
                }
            }
        });
        holder.fromTime.setText(item.getFromTime());
        holder.fromStation.setText(item.getFromStation());
        // Swaps the unit letters for localized words; for example "2h30m" becomes 2, the hours
        // string, 30, the minutes string. Every h and every m in the text is replaced, not just
        // unit markers.
        holder.duration.setText(item.getDuration().replace("h", context.getString(R.string.unit_hours)).replace("m", context.getString(R.string.unit_minutes)));
        holder.toTime.setText(item.getToTime());
        holder.toStation.setText(item.getToStation());
        holder.transferInfo.setText(item.getTransferInfo());
        final String priceInfo = item.getPriceInfo();
        // Strips the currency sign so only the amount is shown. A null price clears the view's
        // text.
        if(priceInfo != null) {
            final String moneySign = context.getString(R.string.money_symbol);
            // Every occurrence of the symbol is removed; if the money symbol were "$", a price of
            // "$680" would show as "680".
            final String amount = priceInfo.replace(moneySign, "");
            holder.priceInfo.setText(amount);
        } else {
            holder.priceInfo.setText(null);
        }
        holder.className.setText(item.getClassName());
        holder.discountInfo.setText(item.getDiscountInfo());
        holder.name.setText(item.getName());
        // Made visible on each bind whatever the layout's default for this view is.
        holder.name.setVisibility(View.VISIBLE);
    }

    /**
     * Holds the ten text views of a transport row; ids match those wired by
     * AirplaneListAdapter$ViewHolder_ViewBinding.
     */
    static class ViewHolder extends BaseViewHolder {

        @BindView(R.id.transport_from_time)
        TextView fromTime;
        @BindView(R.id.transport_from_station)
        TextView fromStation;
        @BindView(R.id.transport_duration)
        TextView duration;
        @BindView(R.id.transport_transfer_info)
        TextView transferInfo;
        @BindView(R.id.transport_to_time)
        TextView toTime;
        @BindView(R.id.transport_to_station)
        TextView toStation;
        @BindView(R.id.transport_price_info)
        TextView priceInfo;
        @BindView(R.id.transport_seat_type)
        TextView className;
        @BindView(R.id.transport_ticket_info)
        TextView discountInfo;
        @BindView(R.id.transport_name)
        TextView name;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
