/*
 * Shows a list of `WeatherDay` entries as rows with weekday, condition icon and text, and a
 * low-to-high temperature range. `TemplateAdapter` supplies the `data` array, the inflater and the
 * context used here. Each row is filled from scratch on every bind, because rows are reused for
 * other positions.
 */
package com.torsazo.assistant.ui.main.voice.template.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.torsazo.assistant.ui.main.voice.template.WeatherDataTemplate;
import com.torsazo.baiding.R;

import mms.BaseViewHolder;
import mms.TemplateAdapter;
import mms.WeatherData;

public class WeatherListAdapter extends TemplateAdapter<WeatherData.WeatherDay, WeatherListAdapter.ViewHolder> {


    public WeatherListAdapter(@NonNull Context context, @NonNull WeatherData.WeatherDay[] objects) {
        super(context, objects);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with `false` gives the row the parent's layout params without
        // attaching it twice.
        return new ViewHolder(inflater.inflate(R.layout.layout_template_weather_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        WeatherData.WeatherDay item = data[position];
        // Reset on every bind so a recycled row that showed the label at position 1 does not keep
        // it elsewhere.
        holder.aqi.setVisibility(View.GONE);
        // Position 0 is drawn at half opacity and position 1 gets the `when_today` label in the
        // aqi view. Every branch sets alpha explicitly, so a reused row never keeps 0.5.
        if (position == 0) {
            holder.itemView.setAlpha(0.5f);
            holder.itemWeek.setText(item.getWeek());
        } else if (position == 1) {
            holder.itemView.setAlpha(1f);
            holder.itemWeek.setText(item.getWeek());
            holder.aqi.setText(R.string.when_today);
            holder.aqi.setVisibility(View.VISIBLE);
        } else if (position == 2) {
            holder.itemView.setAlpha(1f);
            holder.itemWeek.setText(item.getWeek());
        } else {
            holder.itemView.setAlpha(1f);
            holder.itemWeek.setText(item.getWeek());
        }

        // Passes `false` as the second argument to `getWeatherIcon` for every list row.
        holder.itemImg.setImageResource(WeatherDataTemplate.getWeatherIcon(item.getIcon(), false));
        holder.itemCondition.setText(item.getCondition());
        // Low and high are joined before formatting, e.g. low 3 and high 9 give "3 ~ 9", which
        // becomes the single argument of the `temperature_symbol` format string.
        holder.itemTempRange.setText(String.format(context.getString(R.string.temperature_symbol), item.getLowTemp() + " ~ " + item.getHighTemp()));
    }

    /**
     * Fields are package-private so the binding class in this package can assign them.
     */
    static class ViewHolder extends BaseViewHolder {
        @BindView(R.id.weather_item_week)
        TextView itemWeek;
        @BindView(R.id.weather_item_aqi)
        TextView aqi;
        @BindView(R.id.weather_item_img)
        ImageView itemImg;
        @BindView(R.id.weather_item_condition)
        TextView itemCondition;
        @BindView(R.id.weather_item_temp_range)
        TextView itemTempRange;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
