/*
 * Lists a wiki card's name-card entries as key and value rows in a RecyclerView. setNames swaps
 * the list and refreshes every row, and a null list shows no rows.
 */
package com.torsazo.assistant.ui.cardstream.template;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.torsazo.baiding.R;

import java.util.List;

import mms.BaseViewHolder;
import mms.WikiCard;

class TodayWikiNameCardAdapter extends RecyclerView.Adapter<TodayWikiNameCardAdapter.NameCardViewHolder> {

    private List<WikiCard.NameCardItem> names;

    private final Context context;

    TodayWikiNameCardAdapter(Context context, List<WikiCard.NameCardItem> names) {
        this.context = context;
        this.names = names;
    }

    void setNames(List<WikiCard.NameCardItem> names) {
        this.names = names;
        notifyDataSetChanged();
    }

    @Override
    public NameCardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NameCardViewHolder(LayoutInflater.from(context).
                inflate(R.layout.layout_template_baike_namecard_item, parent, false));
    }

    @Override
    public void onBindViewHolder(NameCardViewHolder holder, int position) {
        final WikiCard.NameCardItem name = names.get(position);
        holder.keyView.setText(name.key);
        holder.valueView.setText(name.value);
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so onBindViewHolder is never asked for an entry.
        return names != null ? names.size() : 0;
    }

    static class NameCardViewHolder extends BaseViewHolder {
        @BindView(R.id.key)
        TextView keyView;
        @BindView(R.id.value)
        TextView valueView;

        /**
         * Each holder styles its row in code once: vertical padding of common_card_padding at top
         * and bottom, and fixed text colors for the key and the value.
         */
        NameCardViewHolder(View itemView) {
            super(itemView);
            Context context = itemView.getContext();
            int padding = context.getResources().getDimensionPixelSize(R.dimen.common_card_padding);
            itemView.setPadding(0, padding, 0, padding);
            keyView.setTextColor(0xff9b9b9b);
            valueView.setTextColor(0xff4a4a4a);
        }
    }
}
