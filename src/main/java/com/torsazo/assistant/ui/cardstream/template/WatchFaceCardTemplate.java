/*
 * Shows a page of watch faces for the paired device inside the card. The title's refresh button
 * steps through further pages of six. The WatchFaceView and the page offset are stored on the
 * template, not the holder, so they last across rebinds. A tap on the card opens
 * NewWatchFaceActivity.
 */
package com.torsazo.assistant.ui.cardstream.template;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.torsazo.baiding.R;
import com.torsazo.companion.watchface.NewWatchFaceActivity;

import mms.Tracker;
import mms.WatchFaceCard;
import mms.WatchFaceView;

public class WatchFaceCardTemplate extends CardStreamBaseTemplate<WatchFaceCard, WatchFaceCardTemplate.ViewHolder> {

    /**
     * Created on the first bind and kept; later binds do not rebuild it.
     */
    private WatchFaceView faceView;
    /**
     * Start index of the page of faces now shown.
     */
    private int currentOffset = 0;

    public WatchFaceCardTemplate(Context context, WatchFaceCard item) {
        super(context, item);
    }

    @Override
    protected ViewHolder newViewHolder(@NonNull View rootView) {
        return new ViewHolder(rootView);
    }

    @Override
    protected void bindCardHolder(@NonNull ViewHolder holder, @NonNull WatchFaceCard card) {
        super.bindCardHolder(holder, card);

        holder.bindTitle(
                R.drawable.ic_card_watch,
                context.getString(R.string.card_watchface_title, card.mDeviceName),
                0xff438ab5,
                card);

        // Only the first bind empties the container and adds the face view; later binds leave the
        // container as it is.
        if (faceView == null) {
            faceView = WatchFaceView.newInstance(context, card.helper, true);
            holder.content.removeAllViews();
            holder.content.addView(faceView);
            faceView.showWatchFaces(0, 6);
        }

        holder.titleRefresh.setVisibility(View.VISIBLE);
        // Each bind sets a new listener in place of the old one; all of them share the same
        // faceView and currentOffset.
        holder.titleRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentOffset += 6;
                // Moves six faces at a time and wraps to 0 when a full page would run past the
                // count. With 14 faces the offset goes 0, 6, then 12 + 6 exceeds 14, so it returns
                // to 0. With 8 faces, 6 + 6 exceeds 8, so every click stays at 0.
                if (currentOffset + 6 > faceView.getWatchFaceCount()) {
                    currentOffset = 0;
                }
                faceView.showWatchFaces(currentOffset, 6);
                // Records each page change as a button click on the stream page.
                Tracker.getInstance().event("stream").click().button("dial_cards_change").page("stream_now").track();
            }
        });
        holder.footerMore.setVisibility(View.VISIBLE);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.layout_card_template_watch_face;
    }

    @Override
    protected void onCardClicked(@NonNull WatchFaceCard watchFaceCard) {
        // The base click handling runs first, then the watch face screen opens.
        super.onCardClicked(watchFaceCard);
        context.startActivity(new Intent(context, NewWatchFaceActivity.class));
    }

    @Override
    public String getTemplateName() {
        return "tic_dial";
    }

    static class ViewHolder extends CardStreamBaseTemplate.StreamBaseViewHolder {

        @BindView(R.id.content)
        ViewGroup content;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
