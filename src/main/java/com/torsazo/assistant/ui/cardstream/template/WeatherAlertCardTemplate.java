/*
 * Renders a weather alert card in the card stream: the base template inflates the content layout
 * and creates a ViewHolder, then bindCard fills the source line and hands the card to a nested
 * RecyclerView adapter. Each row shows one content entry's text, the image of its last icon loaded
 * with Glide, and a divider hidden on the final row. The adapter reads card.contents on every bind
 * and count, so it shows whichever card it last received.
 */
package com.torsazo.assistant.ui.cardstream.template;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.torsazo.baiding.R;

import java.util.List;

import mms.BaseViewHolder;
import mms.DeviceUtils;
import com.bumptech.glide.Glide;
import mms.StringUtils;
import mms.WeatherAlertCard;

/**
 * 气象预警
 */

public class WeatherAlertCardTemplate extends CardStreamBaseTemplate<WeatherAlertCard, WeatherAlertCardTemplate.ViewHolder> {

    public WeatherAlertCardTemplate(Context context, WeatherAlertCard card) {
        super(context, card);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.layout_template_weather_alert_card;
    }

    @Override
    public String getCardType() {
        return "weather_alert";
    }

    @Override
    protected ViewHolder createViewHolder(@NonNull View contentView) {
        return new ViewHolder(contentView);
    }

    @Override
    protected void bindCard(@NonNull ViewHolder holder, @NonNull WeatherAlertCard card) {
        super.bindCard(holder, card);
        holder.bindTitle(R.drawable.ic_card_weather_warn, R.string.title_card_weather_warn, 0xff4a8cf0, card);
        // With no source the TextView is left untouched, so a recycled holder keeps whatever text
        // it had.
        if (!StringUtils.isEmpty(card.source)) {
            holder.source.setText(String.format(context.getString(R.string.weather_source), card.source));
        }

        List<WeatherAlertCard.Content> contents = card.contents;
        // Null or empty contents leave the list as it was and create no adapter, so getItemCount
        // is never handed a null list through this method.
        if (contents == null || contents.size() == 0) {
            return;
        }

        // The first bind creates an adapter for this holder; when one already exists, updateCard
        // swaps in the new card instead.
        if (holder.list.getAdapter() == null) {
            WeatherAlertAdapter adapter = new WeatherAlertAdapter(context, card);
            holder.list.setAdapter(adapter);
        } else {
            WeatherAlertAdapter adapter = (WeatherAlertAdapter) holder.list.getAdapter();
            adapter.updateCard(card);
        }
        WeatherAlertAdapter adapter = new WeatherAlertAdapter(context, card);
        holder.list.setAdapter(adapter);
    }

    static class ViewHolder extends CardStreamBaseTemplate.StreamBaseViewHolder {
        @BindView(R.id.source)
        TextView source;
        @BindView(R.id.list)
        RecyclerView list;

        public ViewHolder(View itemView) {
            super(itemView);
            Context context = itemView.getContext();
            // The list field is used right after the base constructor returns, so that constructor
            // must already have bound the annotated fields.
            list.setLayoutManager(new LinearLayoutManager(context));
        }
    }

    static class WeatherAlertAdapter extends RecyclerView.Adapter<WeatherAlertViewHolder> {
        Context context;
        WeatherAlertCard card;

        WeatherAlertAdapter(Context context, WeatherAlertCard card) {
            this.context = context;
            this.card = card;
        }

        @Override
        public WeatherAlertViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new WeatherAlertViewHolder(LayoutInflater.from(context).inflate(
                    R.layout.layout_card_weather_alert_list_item,
                    parent,
                    false));
        }

        @Override
        public void onBindViewHolder(WeatherAlertViewHolder holder, int position) {
            // position indexes the same card.contents that getItemCount sizes, so both must read
            // from the same card.
            WeatherAlertCard.Content item = card.contents.get(position);
            if (!StringUtils.isEmpty(item.text)) {
                holder.text.setText(item.text);
            }

            // The last icon of the item is shown
            if (item.icons != null && item.icons.size() != 0) {
                // Example: with three icons, size 3 gives index 2, so the third icon's url is
                // loaded.
                WeatherAlertCard.Icon icon = item.icons.get(item.icons.size() - 1);
                String iconUrl = icon.url;
                if (!StringUtils.isEmpty(iconUrl)) {
                    Glide.with(context).load(iconUrl).into(holder.icon);
                }
            }

            // Example: with 3 contents, positions 0 and 1 show the divider and position 2 hides
            // it; both branches set visibility because rows are recycled.
            if (position == card.contents.size() - 1) {
                holder.divider.setVisibility(View.GONE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public int getItemCount() {
            return card.contents.size();
        }

        /**
         * Replaces the card and redraws every row, since no finer change information is computed.
         */
        void updateCard(WeatherAlertCard card) {
            this.card = card;
            notifyDataSetChanged();
        }
    }

    static class WeatherAlertViewHolder extends BaseViewHolder {
        @BindView(R.id.text)
        TextView text;
        @BindView(R.id.icon)
        ImageView icon;
        @BindView(com.torsazo.baiding.R.id.divider)
        View divider;

        WeatherAlertViewHolder(View itemView) {
            super(itemView);
            // On one device manufacturer the row text's line spacing is reset to no extra space
            // and a multiplier of 1.
            if ("SMARTISAN".equals(DeviceUtils.getManufacturer())) {
                text.setLineSpacing(0f, 1f);
            }
        }
    }

}
