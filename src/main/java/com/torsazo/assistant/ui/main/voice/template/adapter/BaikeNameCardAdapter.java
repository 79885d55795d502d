/*
 * Lists name-card entries as key/value rows, showing only the first four entries of the data
 * array. Each key is placed into a localized placeholder format string, and each value is shown
 * unchanged.
 */
package com.torsazo.assistant.ui.main.voice.template.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.torsazo.baiding.R;

import mms.AppContextProvider;
import mms.BaikeNameCardData;
import mms.BaseTemplateAdapter;
import mms.BaseViewHolder;

/**
 * Adapter for {@link BaikeNameCardData}.
 */
public class BaikeNameCardAdapter
        extends BaseTemplateAdapter<BaikeNameCardData.Item, BaikeNameCardAdapter.BaikeNameCardViewHolder> {
    public BaikeNameCardAdapter(@NonNull Context context,
                            @NonNull BaikeNameCardData.Item[] data) {
        super(context, data);
    }

    @Override
    public BaikeNameCardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaikeNameCardViewHolder(inflater.inflate(
                R.layout.layout_template_baike_namecard_item, parent, false /* attachToRoot */));
    }

    @Override
    public void onBindViewHolder(BaikeNameCardViewHolder holder, int position) {
        final BaikeNameCardData.Item item = data[position];
        // The pattern is read through the application context and receives the entry name as its
        // only argument; if it were "%s:", the name "Born" would show as "Born:".
        holder.keyView.setText(String.format(
                AppContextProvider.get().getString(R.string.baike_name_card_placeholder),
                item.name));
        holder.valueView.setText(item.value);
    }

    /**
     * Example: 7 entries give 4 rows and 2 give 2, so onBindViewHolder only ever reads indexes 0
     * to 3.
     */
    @Override
    public int getItemCount() {
        //最多显示前4个
        return Math.min(data.length, 4);
    }

    static class BaikeNameCardViewHolder extends BaseViewHolder {
        @BindView(R.id.key)
        TextView keyView;
        @BindView(R.id.value)
        TextView valueView;
        BaikeNameCardViewHolder(View itemView) {
            super(itemView);
        }
    }
}
