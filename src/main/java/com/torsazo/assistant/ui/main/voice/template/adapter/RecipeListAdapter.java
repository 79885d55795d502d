/*
 * Shows recipe entries in a list. Each row gets a title, a level, a joined line of source names, a
 * row of property tags and a preview image, and a tap opens the recipe's page in the in-app
 * browser. onCreateViewHolder inflates the row layout, and the holder's fields are filled by id.
 * onBindViewHolder then reads the item at the position, fills the views and rebuilds the tag row
 * on every bind. Both image transformations are built once in the constructor and shared by every
 * row's image load.
 */
package com.torsazo.assistant.ui.main.voice.template.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.torsazo.assistant.ui.browser.BrowserActivity;
import com.torsazo.baiding.R;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import jp.wasabeef.glide.transformations.CropCircleTransformation;
import com.bumptech.glide.Glide;
import mms.RecipeData;
import mms.BaseViewHolder;
import mms.BaseTemplateAdapter;
import mms.ImageTransforms;

public class RecipeListAdapter extends BaseTemplateAdapter<RecipeData.Recipe, RecipeListAdapter.ViewHolder> {

    private RoundedCornersTransformation cornerTransformation;
    private CropCircleTransformation imageTransformation;

    public RecipeListAdapter(@NonNull Context context, @NonNull RecipeData.Recipe[] items) {
        super(context, items);

        cornerTransformation = ImageTransforms.roundedCorners(context, context.getResources()
                .getDimensionPixelSize(R.dimen.common_card_image_radius));
        // The circle crop takes its output bitmaps from Glide's shared bitmap pool.
        imageTransformation = new CropCircleTransformation(Glide.get(context).getBitmapPool());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int orientation) {
        View view = inflater.inflate(R.layout.layout_template_recipe_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);

        // position indexes the item array directly, so it must be below the array's length.
        final RecipeData.Recipe item = ((RecipeData.Recipe[]) items)[position];

        holder.title.setText(item.getTitle());
        holder.level.setText(item.getLevel());
        holder.sources.setText(formatSources(item.getSources()));
        // This runs on every bind because holders are recycled. fillProperties clears the previous
        // item's tags first.
        fillProperties(holder.bottom, item.getProperties());
        // Loads the image as a bitmap and shows the default preview both while loading and when
        // loading fails. It crops the image to a circle and then applies the rounded corners, in
        // that order, before setting it on the preview view.
        Glide.with(context).load(item.getImageUrl())
                .asBitmap()
                .placeholder(R.drawable.restaurant_default_preview)
                .error(R.drawable.restaurant_default_preview)
                .transform(imageTransformation, cornerTransformation)
                .into(holder.preview);

        // The lambda captures this bind's item, so a recycled row opens the URL of the item bound
        // to it last.
        holder.itemView.setOnClickListener((v) -> onItemClick(item, v));
    }

    private void onItemClick(RecipeData.Recipe item, View v) {
        BrowserActivity.start(context, item.getUrl());
    }

    /**
     * Joins source names with a full-width comma, then turns every space into that comma as well.
     * For names "A" and "B c" the result is "A，B，c". A null array gives an empty string, and so
     * does an empty array, since the loop never runs.
     */
    private String formatSources(RecipeData.Recipe.Source[] stars) {
        StringBuilder builder = new StringBuilder();
        if (stars == null) {
            return "";
        }
        for (int i = 0; i < stars.length; i++) {
            // The last name gets no trailing separator.
            if (i == stars.length - 1) {
                builder.append(stars[i].name);
            } else {
                builder.append(stars[i].name).append("，");
            }
        }
        return builder.toString().replaceAll(" ", "，");
    }

    private void fillProperties(LinearLayout parent, String[] labels) {
        // The views are removed before the null check, so an item without properties leaves no
        // tags from the row's earlier item.
        parent.removeAllViews();
        if (labels == null || labels.length <= 0) {
            return;
        }
        int marginRight = parent.getContext().getResources()
                .getDimensionPixelSize(R.dimen.recipe_property_marginright);
        for (String label : labels) {
            TextView labelView = createPropertyView(parent.getContext(), label);
            if (labelView == null) {
                continue;
            }
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Every tag gets this end margin, the last one included. setMarginEnd follows layout
            // direction, so the gap sits on the left in right-to-left layouts.
            layoutParams.setMarginEnd(marginRight);
            labelView.setLayoutParams(layoutParams);
            parent.addView(labelView);
        }
    }

    /**
     * Builds one white, single-line, centered tag on a solid background color.
     */
    private TextView createPropertyView(Context context, String label) {
        TextView labelView = new TextView(context);
        labelView.setText(label);
        labelView.setGravity(Gravity.CENTER);
        labelView.setIncludeFontPadding(false);
        // COMPLEX_UNIT_PX takes the value as raw pixels. getDimensionPixelSize has already scaled
        // it for the screen, so it is not scaled a second time.
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources()
                .getDimensionPixelSize(R.dimen.common_text_size_xs));
        labelView.setTextColor(Color.WHITE);
        labelView.setMaxLines(1);
        int paddingHorizontal = context.getResources()
                .getDimensionPixelSize(R.dimen.recipe_property_padding_vertical);
        int paddingVertical = context.getResources()
                .getDimensionPixelSize(R.dimen.recipe_property_padding_horizontal);
        labelView.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
        labelView.setBackgroundResource(R.color.cook_property_bg);
        return labelView;
    }

    /**
     * The fields are package-private so that the binding class in this package can assign them.
     */
    public static class ViewHolder extends BaseViewHolder {

        @BindView(R.id.preview)
        ImageView preview;
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.level)
        TextView level;
        @BindView(R.id.top)
        LinearLayout top;
        @BindView(R.id.sources)
        TextView sources;
        @BindView(R.id.bottom)
        LinearLayout bottom;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
