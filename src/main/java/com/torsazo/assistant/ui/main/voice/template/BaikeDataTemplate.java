/*
 * Renders one card type in the voice chat list. The card has a header with title, subtitle,
 * introduction and an optional preview image, followed by a list of name cards built by
 * BaikeNameCardAdapter. The two Glide transformations are created once in the constructor and
 * reused on every bind. bindData fills the holder from dataItem.response and wires both a header
 * click and a single tap on the list to open the response URL in BrowserActivity.
 */
package com.torsazo.assistant.ui.main.voice.template;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.torsazo.assistant.ui.browser.BrowserActivity;
import com.torsazo.assistant.ui.main.voice.template.adapter.BaikeNameCardAdapter;
import com.torsazo.assistant.ui.main.voice.template.base.ClientDataTemplate;
import com.torsazo.baiding.R;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import mms.BaikeData;
import mms.BusLine;
import mms.BaseListAdapter;
import jp.wasabeef.glide.transformations.CropCircleTransformation;
import com.bumptech.glide.Glide;
import mms.ImageTransforms;
import mms.LogBuilder;

public class BaikeDataTemplate extends ClientDataTemplate<BaikeData.NameCard, BaikeData.Content, BaikeData, BaikeDataTemplate.ViewHolder> {

    /**
     * Its corner radius comes from R.dimen.common_card_image_radius, and it is applied after the
     * circle crop on every preview load.
     */
    private RoundedCornersTransformation cornerTransform;
    private CropCircleTransformation bitmapTransform;


    public BaikeDataTemplate(@NonNull Context context, @NonNull BusLine headerLine) {
        super(context, headerLine);
        enableHints();
        cornerTransform = ImageTransforms.roundedCorners(context,
                context.getResources().getDimensionPixelSize(R.dimen.common_card_image_radius));

        // Draws on Glide's shared bitmap pool for the circle-cropped bitmaps it produces.
        bitmapTransform = new CropCircleTransformation(Glide.get(context).getBitmapPool());
    }

    @Override
    public DisplayOptions createOptions() {
        final DisplayOptions options = super.createOptions();
        options.flushTop = true;
        options.withDivider = true;
        return options;
    }

    @Override
    protected BaseListAdapter createAdapter(@NonNull BaikeData.NameCard[] listItems) {
        return new BaikeNameCardAdapter(context, listItems);
    }

    @Override
    protected ViewHolder newViewHolder(@NonNull View contentView) {
        return new ViewHolder(contentView);
    }

    @Override
    protected void bindData(@NonNull ViewHolder holder, @NonNull BaikeData dataItem) {
        super.bindData(holder, dataItem);
        // The URL is read once per bind and captured by both listeners below, so a header click
        // and a list tap open the same page.
        final String url = dataItem.response.getUrl();
        holder.titleView.setText(dataItem.response.getTitle());
        holder.subTitleView.setText(dataItem.response.getSubTitle());
        holder.introductionView.setText(dataItem.response.getIntroduction());
        // TextUtils.isEmpty is true for both null and "", so a missing image URL hides the preview
        // instead of showing the placeholder.
        if (TextUtils.isEmpty(dataItem.response.getImageUrl())) {
            holder.previewImg.setVisibility(View.GONE);
        } else {
            holder.previewImg.setVisibility(View.VISIBLE);
            // Loads the image as a bitmap with the default drawable as placeholder and on error,
            // then applies the two transformations in the given order: circle crop first, then
            // rounded corners.
            Glide.with(context).load(dataItem.response.getImageUrl())
                    .asBitmap()
                    .placeholder(R.drawable.baike_preview_default)
                    .error(R.drawable.baike_preview_default)
                    .transform(bitmapTransform, cornerTransform)
                    .into(holder.previewImg);
        }

        final BaikeData.NameCard[] list = dataItem.response.getNameCards();
        // The header is rounded only on top when a non-empty name-card list follows it. For a null
        // list or a length of 0 it is rounded on all corners, because it is the whole card.
        if (list != null && list.length > 0) {
            holder.headerView.setBackgroundResource(R.drawable.common_card_bg_top_corners);
        } else {
            holder.headerView.setBackgroundResource(R.drawable.common_card_bg_all_corners);
        }
        // onSingleTapConfirmed fires only once the detector rules out a double tap, so a double
        // tap on the list opens nothing.
        GestureDetector.SimpleOnGestureListener simpleOnGestureListener = new GestureDetector.SimpleOnGestureListener() {
            public boolean onSingleTapConfirmed(MotionEvent e) {
                openWebPage(context, url);
                return true;
            }
        };
        // A new detector and listener are created on every bind; the previous ones are dropped
        // when setOnTouchListener replaces them.
        GestureDetector gestureDetector = new GestureDetector(context, simpleOnGestureListener);
        final GestureDetector finalGestureDetector = gestureDetector;
        holder.listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returns the detector's result, so events the detector does not consume fall
                // through to the list's own touch handling.
                return finalGestureDetector.onTouchEvent(event);
            }
        });
        holder.headerView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                openWebPage(context, url);
            }
        });
    }

    /**
     * Logs the URL and opens it in BrowserActivity; both callers pass the URL captured in
     * bindData.
     */
    private void openWebPage(Context context, String webPageUrl) {
        LogBuilder.tag("BaikeDataTemplate").log("webPageUrl: " + webPageUrl);
        BrowserActivity.start(context, webPageUrl);
    }

    /**
     * Its fields are filled by BaikeDataTemplate$ViewHolder_ViewBinding, whose lookup ids must
     * match these annotations.
     */
    static class ViewHolder extends ClientDataTemplate.ViewHolder {

        @BindView(R.id.header)
        View headerView;

        @BindView(com.torsazo.log.R.id.title)
        TextView titleView;

        @BindView(R.id.subtitle)
        TextView subTitleView;

        @BindView(R.id.introduction)
        TextView introductionView;

        @BindView(R.id.preview)
        ImageView previewImg;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public int getShareMode() {
        return 2;
    }

    @Override
    public int getContentLayoutRes() {
        // This layout must contain every id the ViewHolder binds, or binding throws.
        return R.layout.layout_template_baike;
    }
}
