/*
 * Shows a traffic card with up to two label and value pairs from the card's tailMetas. The first
 * entry fills the today views and the second fills the tomorrow views. Entries after the second
 * are not shown.
 */
package com.torsazo.assistant.ui.cardstream.template;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.torsazo.baiding.R;

import mms.TrafficCard;

public class TrafficCardTemplate extends CardStreamBaseTemplate<TrafficCard, TrafficCardTemplate.ViewHolder> {

    public TrafficCardTemplate(@NonNull Context context, @NonNull TrafficCard item) {
        super(context, item);
    }

    @Override
    protected ViewHolder newViewHolder(@NonNull View rootView) {
        return new ViewHolder(rootView);
    }

    @Override
    protected void bindCardHolder(@NonNull ViewHolder holder,
                                  @NonNull TrafficCard traffic) {
        super.bindCardHolder(holder, traffic);

        holder.bindTitle(R.drawable.ic_card_traffic,
                R.string.title_card_traffic,
                0xff4a8cf0,
                traffic);

        // With no entries, the four text views keep whatever text they already had.
        if (traffic.tailMetas == null || traffic.tailMetas.isEmpty()) {
            return;
        }

        if (traffic.tailMetas.size() > 0) {
            TrafficCard.TailMeta tailMeta = traffic.tailMetas.get(0);
            // Empty labels or values are skipped rather than cleared, so the current text stays.
            // For example, one entry with label "Today" and an empty value sets only the today
            // label.
            if (!TextUtils.isEmpty(tailMeta.label)) {
                holder.today.setText(tailMeta.label);
            }
            if (!TextUtils.isEmpty(tailMeta.value)) {
                holder.todayNum.setText(tailMeta.value);
            }
        }

        // Runs only when a second entry exists; with one entry the tomorrow views are left as they
        // were.
        if (traffic.tailMetas.size() > 1) {
            TrafficCard.TailMeta tailMeta = traffic.tailMetas.get(1);
            if (!TextUtils.isEmpty(tailMeta.label)) {
                holder.tomorrow.setText(tailMeta.label);
            }
            if (!TextUtils.isEmpty(tailMeta.value)) {
                holder.tomorrowNum.setText(tailMeta.value);
            }
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.layout_card_template_traffic;
    }

    @Override
    public String getTemplateName() {
        return "traffic_control";
    }

    static class ViewHolder extends CardStreamBaseTemplate.StreamBaseViewHolder {
        @BindView(R.id.today)
        TextView today;
        @BindView(R.id.tomorrow)
        TextView tomorrow;
        @BindView(R.id.today_num)
        TextView todayNum;
        @BindView(R.id.tomorrow_num)
        TextView tomorrowNum;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
