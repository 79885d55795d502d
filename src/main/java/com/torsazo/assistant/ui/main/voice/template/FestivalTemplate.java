/*
 * Shows a festival card from a FestivalCardResponse. inflateViewHolder nests the festival layout
 * inside the shared online base layout, and onBindData loads the background image through Glide
 * and sets the title. A tap on the image opens the link in BrowserActivity and logs a click, and
 * isValid reports whether the card is still before its expiry time.
 */
package com.torsazo.assistant.ui.main.voice.template;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torsazo.assistant.proto.ContentRecProto;
import com.torsazo.assistant.ui.browser.BrowserActivity;
import com.torsazo.assistant.ui.main.voice.template.base.OnlineBaseTemplate;
import com.torsazo.baiding.R;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import mms.CardTemplate;
import jp.wasabeef.glide.transformations.CropCircleTransformation;
import com.bumptech.glide.Glide;
import mms.ImageTransforms;
import mms.Tracker;

/**
 * Festival card.
 */
public class FestivalTemplate extends CardTemplate<ContentRecProto.FestivalCardResponse, FestivalTemplate.ViewHolder> {
    /**
     * Kept from construction so isValid can read the expiry time.
     */
    private ContentRecProto.FestivalCardResponse cardResponse;
    /**
     * Both transforms are built once per card and reused on every bind; Glide applies them in the
     * order passed, circle crop first and rounded corners second.
     */
    private RoundedCornersTransformation cornerTransform;
    private CropCircleTransformation imageTransform;

    public FestivalTemplate(@NonNull Context context, @NonNull ContentRecProto
            .FestivalCardResponse festivalCardResponse) {
        super(context, festivalCardResponse);
        cardResponse = festivalCardResponse;
        cornerTransform = ImageTransforms.createRoundedCorners(context,
                context.getResources().getDimensionPixelSize(R.dimen.common_card_corner_radius),
                1);
        imageTransform = new CropCircleTransformation(Glide.get(context).getBitmapPool());
    }

    @Override
    @NonNull
    protected ViewHolder inflateViewHolder(@NonNull LayoutInflater inflater,
                                           @NonNull ViewGroup root) {
        // The festival layout goes inside the base layout's content_layout, which is made visible,
        // and takes the template_view id before the holder is built from the base view.
        View baseView = inflater.inflate(R.layout.layout_template_online_base, root, false);
        FrameLayout contentLayout = (FrameLayout) ButterKnife.findById(baseView, R.id.content_layout);
        contentLayout.setVisibility(View.VISIBLE);
        View contentView = inflater.inflate(R.layout.layout_template_festival, root, false);
        contentView.setId(R.id.template_view);
        contentLayout.addView(contentView);
        baseView.setTag(Boolean.valueOf(false));
        return new ViewHolder(baseView);
    }

    @Override
    protected void onBindData(@NonNull ViewHolder holder, @NonNull ContentRecProto
            .FestivalCardResponse data) {
        // The placeholder drawable shows until the background bitmap loads.
        Glide.with(mContext)
                .load(data.getBackgroud())
                .asBitmap()
                .placeholder(R.drawable.restaurant_default_preview)
                .transform(imageTransform, cornerTransform)
                .into(holder.mImage);
        holder.displayText.setText(data.getTitle());
        holder.mImage.setOnClickListener(v -> onCardClick(data, v));
    }

    private void onCardClick(ContentRecProto.FestivalCardResponse data, View v) {
        BrowserActivity.start(true, mContext, data.getLinkUrl());
        Tracker.getInstance()
                .newEvent("main")
                .click()
                .button("festival_card")
                .page("main")
                .track();
    }

    /**
     * Valid only while the current epoch-millisecond time is strictly before the expiry; an expiry
     * of 0 or less is never valid.
     */
    public boolean isValid() {
        final long expireTime = cardResponse.getExpireTime();
        return System.currentTimeMillis() < expireTime;
    }

    @Override
    public String getTemplateType() {
        return "festival_one";
    }

    public static class ViewHolder extends OnlineBaseTemplate.OnlineBaseViewHolder {
        @BindView(R.id.image_content)
        ImageView mImage;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
