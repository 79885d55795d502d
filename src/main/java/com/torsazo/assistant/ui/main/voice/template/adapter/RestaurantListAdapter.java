/*
 * Shows restaurant entries in a list. Each row gets a title, a tag, a price, a distance, a star
 * rating, a row of small label badges and a preview image. onCreateViewHolder inflates the row and
 * the holder's fields are filled by id. onBindViewHolder then reads the item at the position,
 * fills the views, rebuilds the badges and loads the image. A tap opens a detail screen when the
 * item has a detail URL, and otherwise opens its plain URL in the in-app browser. Either way, the
 * item's id is then reported through onItemClicked.
 */
package com.torsazo.assistant.ui.main.voice.template.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;

import com.torsazo.assistant.ui.browser.BrowserActivity;
import com.torsazo.assistant.ui.restaurant.RestaurantDetailActivity;
import com.torsazo.baiding.R;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import jp.wasabeef.glide.transformations.CropCircleTransformation;
import com.bumptech.glide.Glide;
import mms.RestaurantData;
import mms.BaseViewHolder;
import mms.BaseTemplateAdapter;
import mms.ImageTransforms;
import mms.LogBuilder;

public class RestaurantListAdapter extends BaseTemplateAdapter<RestaurantData.Restaurant, RestaurantListAdapter.ViewHolder> {

    private RoundedCornersTransformation cornerTransformation;
    private CropCircleTransformation imageTransformation;

    public RestaurantListAdapter(@NonNull Context context, @NonNull RestaurantData.Restaurant[] items) {
        super(context, items);

        // Both image transformations are made once here and reused by every row's image load.
        cornerTransformation = ImageTransforms.roundedCorners(context, context.getResources()
                .getDimensionPixelSize(R.dimen.common_card_image_radius));
        imageTransformation = new CropCircleTransformation(Glide.get(context).getBitmapPool());
    }

    static public class ViewHolder extends BaseViewHolder {

        @BindView(R.id.title)
        public TextView titleView;
        @BindView(R.id.preview)
        public ImageView previewImage;
        @BindView(R.id.tag)
        public TextView tagView;
        @BindView(R.id.price)
        public TextView priceView;
        @BindView(R.id.distance)
        public TextView distanceView;
        @BindView(R.id.score)
        public RatingBar scoreBar;
        @BindView(R.id.labels)
        public LinearLayout labelsView;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Rebuilds the badge row from label codes. Old views are removed first, so a recycled row
     * keeps none of its earlier badges. Each known code then adds one badge. For codes {1, 3, 8},
     * two badges are added, because createLabelView returns null for 3 and that code is skipped.
     */
    private void fillLabels(LinearLayout parent, int[] labels) {
        parent.removeAllViews();
        if (labels == null || labels.length <= 0) {
            return;
        }

        int labelSize = parent.getContext().getResources()
                .getDimensionPixelSize(R.dimen.restaurant_label_size);
        int labelMargin = parent.getContext().getResources()
                .getDimensionPixelSize(R.dimen.restaurant_label_margin);
        for (int label : labels) {
            TextView labelView = createLabelView(parent.getContext(), label);
            if (labelView == null) {
                continue;
            }

            // Width and height are both labelSize, so every badge is a square of that many pixels
            // whatever its text. The margin goes on its left side.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(labelSize, labelSize);
            layoutParams.leftMargin = labelMargin;

            parent.addView(labelView, layoutParams);
        }
    }

    /**
     * Maps a label code to a badge. Codes 1, 8, 2 and 4 each pick their own string and background
     * drawable. The text is white and centered, with its size given in raw pixels from a dimension
     * resource.
     */
    private TextView createLabelView(Context context, int label) {
        TextView labelView = new TextView(context);
        labelView.setGravity(Gravity.CENTER);
        labelView.setIncludeFontPadding(false);
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources()
                .getDimensionPixelSize(R.dimen.common_text_size_s1));
        labelView.setTextColor(Color.WHITE);
        switch (label) {
            case 1:
                labelView.setText(R.string.restaurant_label_ding);
                labelView.setBackgroundResource(R.drawable.restaurant_label_cu_bg);
                break;
            case 8:
                labelView.setText(R.string.restaurant_label_wai);
                labelView.setBackgroundResource(R.drawable.restaurant_label_wai_bg);
                break;
            case 2:
                labelView.setText(R.string.restaurant_label_hui);
                labelView.setBackgroundResource(R.drawable.restaurant_label_hui_bg);
                break;
            case 4:
                labelView.setText(R.string.restaurant_label_tuan);
                labelView.setBackgroundResource(R.drawable.restaurant_label_tuan_bg);
                break;
            // Any other code logs a warning and yields null, which fillLabels skips.
            default:
                LogBuilder.tag("Restaurant").warn("label " + label + " not support");
                return null;
        }
        return labelView;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int orientation) {
        View view = inflater.inflate(R.layout.layout_template_restaurant_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        // position indexes the item array directly and must be below its length.
        final RestaurantData.Restaurant item = ((RestaurantData.Restaurant[]) items)[position];
        holder.titleView.setText(item.getTitle());
        holder.tagView.setText(item.getTag());
        holder.distanceView.setText(item.getDistance());
        holder.scoreBar.setRating(item.getScore());
        holder.priceView.setText(item.getPrice());
        // This runs on every bind, so the badges always match this item and not the row's previous
        // one.
        fillLabels(holder.labelsView, item.getLabels());
        // Uses the default preview as both placeholder and error image. The image is cropped to a
        // circle and then given rounded corners.
        Glide.with(context).load(item.getImageUrl())
                .asBitmap()
                .placeholder(R.drawable.restaurant_default_preview)
                .error(R.drawable.restaurant_default_preview)
                .transform(imageTransformation, cornerTransformation)
                .into(holder.previewImage);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null or empty detail URL sends the tap to the in-app browser with the item's
                // plain URL.
                if (TextUtils.isEmpty(item.getDetailUrl())) {
                    BrowserActivity.start(context, item.getUrl());
                } else {
                    // The detail screen always gets the detail URL under "detail_url". It gets
                    // "navigation_url" only when that URL is non-empty, so the receiver must treat
                    // that extra as optional.
                    Intent intent = new Intent(context, RestaurantDetailActivity.class);
                    intent.putExtra("detail_url", item.getDetailUrl());
                    if (!TextUtils.isEmpty(item.getNavigationUrl())) {
                        intent.putExtra("navigation_url", item.getNavigationUrl());
                    }
                    context.startActivity(intent);
                }
                // This runs after either branch, so every tap is reported with the item's id.
                RestaurantListAdapter.this.onItemClicked(item.getId());
            }
        });
    }

}
