/*
 * Renders the daily motto card. bindMottoHolder shows the sentence without line breaks, lets the
 * share helper bind the item view, sets a tap to open the detail screen, and loads the background
 * image, cropped to a circle and rounded. shareMotto picks one of three variants from the clock,
 * shares through the helper and logs the click. openMottoDetail passes the card to the detail
 * activity as JSON and logs the tap. The transformations and helper are built once in the
 * constructor.
 */
package com.torsazo.assistant.ui.cardstream.template;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torsazo.assistant.ui.cardstream.MottoDetailActivity;
import com.torsazo.baiding.R;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import mms.BaseCardTemplate;
import mms.BaseViewHolder;
import jp.wasabeef.glide.transformations.CropCircleTransformation;
import com.bumptech.glide.Glide;
import mms.ImageTransforms;
import com.google.gson.Gson;
import mms.MottoCard;
import mms.MottoShareHelper;
import mms.Tracker;

public class MottoCardTemplate extends BaseCardTemplate {

    /**
     * The circle crop and the rounded corners are both applied to each loaded image, in that
     * order, by the transform call in bindMottoHolder.
     */
    private final CropCircleTransformation imageTransform;
    private final MottoShareHelper shareHelper;
    private RoundedCornersTransformation cornerTransform;

    @Override
    public void bindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object o) {
        bindMottoHolder((ViewHolder) holder, (MottoCard) o);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return inflateViewHolder(inflater, parent);
    }

    static class ViewHolder extends BaseViewHolder {
        @BindView(R.id.text)
        TextView text;
        @BindView(com.torsazo.baiding.R.id.author)
        TextView author;
        @BindView(com.torsazo.baiding.R.id.day)
        TextView dayTv;
        @BindView(com.torsazo.baiding.R.id.year)
        TextView yearTv;
        @BindView(com.torsazo.baiding.R.id.solarterms)
        TextView solartermsTv;
        @BindView(com.torsazo.baiding.R.id.motto_image)
        ImageView mottoImage;
        @BindView(com.torsazo.baiding.R.id.motto_container)
        RelativeLayout mottoContainer;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public MottoCardTemplate(Context context, MottoCard data) {
        super(context, data);
        cornerTransform = ImageTransforms.roundedCorners(context, context.getResources().getDimensionPixelSize(R.dimen.common_card_image_radius));
        imageTransform = new CropCircleTransformation(Glide.get(context).getBitmapPool());
        shareHelper = new MottoShareHelper();
    }


    @Override
    public void shareMotto(final View view) {
        // Sharing needs an Activity; with any other context nothing happens, tracking included.
        // random is the current time in milliseconds modulo 3, so 0 to 2. It is stored on the card
        // before the share helper reads it.
        if (context instanceof Activity) {
            ((MottoCard) data).random =
                    (int) ((System.currentTimeMillis()) % 3);
            shareHelper.share(
                    (Activity) context,
                    (ViewGroup) view.getRootView(),
                    (MottoCard) data,
                    .7f
            );
            // The category is every_phrase followed by random + 1, so random 2 logs every_phrase3.
            Tracker.getInstance().event("stream")
                    .click()
                    .button("now_press_share")
                    .page("daily_phrase")
                    .category("every_phrase" + (((MottoCard) data).random + 1))
                    .track();
        }
    }

    @NonNull
    protected ViewHolder inflateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.layout_card_template_motto, parent, false);
        return new ViewHolder(view);
    }

    protected void bindMottoHolder(@NonNull ViewHolder holder, @NonNull MottoCard data) {
        super.bindViewHolder(holder, data);
        // sentence must not be null. Carriage returns and line feeds are removed, so a two-line
        // motto shows as one line.
        String news = data.sentence.replaceAll("[\r\n]", "");
        // Reads the template's own data rather than the data parameter.
        shareHelper.bindView(context, holder.itemView, (MottoCard) this.data);

        // With an empty sentence the text view keeps whatever text it already held.
        if (!TextUtils.isEmpty(news)) {
            holder.text.setText(news);
        }
        // A tap anywhere on the card calls openMottoDetail.
        holder.itemView.setOnClickListener(this::openMottoDetail);

        // bgImageUrl is used when non-empty, otherwise imageUrl. The card background drawable is
        // shown while loading and again if loading fails.
        Glide.with(context).load(TextUtils.isEmpty(((MottoCard) this.data).bgImageUrl) ? ((MottoCard) this.data).imageUrl : ((MottoCard) this.data).bgImageUrl)
                .asBitmap()
                .error(R.drawable.pic_card_bg)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .format(DecodeFormat.PREFER_ARGB_8888)
                .placeholder(R.drawable.pic_card_bg)
                .transform(imageTransform, cornerTransform)
                .into(holder.mottoImage);
    }


    private void openMottoDetail(View view) {

        // The whole card is serialized with Gson, so the detail activity receives a JSON string,
        // not the object.
        Gson converter = new Gson();
        String dataStr = converter.toJson(data);

        MottoDetailActivity.start(context, dataStr);

        Tracker.getInstance().event("stream")
                .click()
                .button("now_cards")
                .page("stream_now")
                .category("everyday_phrase")
                .track();
    }

    @Override
    public String getTemplateName() {
        return "everyday_phrase";
    }
}
