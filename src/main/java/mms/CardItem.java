/*
 * Card row template: createViewHolder inflates the card layout, and Holder looks up its two text
 * views once. bindViewHolder writes the item into those views and sets the tap handler.
 */
package mms;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torsazo.baiding.R;

/**
 * A recommend card as the card lists show it: its title and subtitle; a tap asks the showing
 * screen to play the card's voice query on the speaker ("action.SEND_QUERY" with the query as
 * "params").
 */
public class CardItem extends BaseTemplate<RecommendItem, CardItem.Holder> {

    public CardItem(Context context, RecommendItem item) {
        super(context, item);
    }

    @Override
    protected Holder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new Holder(inflater.inflate(R.layout.devicehome_item_card, parent, false));
    }

    @Override
    public void bindViewHolder(Holder holder, final RecommendItem item) {
        holder.title.setText(item.title);
        holder.subtitle.setText(item.subtitle);
        // An empty or null subtitle is hidden so it takes no space in the row.
        holder.subtitle.setVisibility(TextUtils.isEmpty(item.subtitle) ? View.GONE : View.VISIBLE);
        // A new listener is set on every bind, capturing this item, so a recycled holder always
        // sends the query of the card it now shows.
        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent("action.SEND_QUERY");
            intent.putExtra("params", item.query);
            // The broadcast stays within the app, so only receivers registered with
            // LocalBroadcastManager see it.
            LocalBroadcastManager.getInstance(v.getContext()).sendBroadcast(intent);
        });
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView subtitle;

        Holder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.devicehome_card_title);
            subtitle = (TextView) view.findViewById(R.id.devicehome_card_subtitle);
        }
    }
}
