/*
 * Binds photo feed items to list rows: each row shows a title, a line joining source, comment
 * count and time, and up to three pictures, and it opens the item's URL in the in-app browser when
 * tapped. The base TemplateListAdapter supplies context, inflater and the data array, which holds
 * the FunnyPhotoData.Item values passed to the constructor. Both RecyclerView's onBindViewHolder
 * and the base bindHolder route to the typed bindHolder overload.
 */
package com.torsazo.assistant.ui.main.voice.template.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.torsazo.assistant.ui.browser.BrowserActivity;
import com.torsazo.baiding.R;

import java.util.concurrent.TimeUnit;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import mms.BaseViewHolder;
import jp.wasabeef.glide.transformations.CropCircleTransformation;
import mms.DateUtils2;
import mms.FunnyPhotoData;
import com.bumptech.glide.Glide;
import mms.ImageTransforms;
import mms.TemplateListAdapter;

public class FunnyPhotoListAdapter extends TemplateListAdapter {

    /**
     * Both transforms are built once per adapter and applied to every picture, the circle crop
     * first and then the rounded corners.
     */
    private CropCircleTransformation imageTransform;
    private RoundedCornersTransformation cornerTransform;

    @Override
    public void bindHolder(BaseViewHolder holder, int position) {
        // Java overload resolution picks the more specific FunnyPhotoListAdapter.ViewHolder
        // overload, so this is not a recursive call.
        bindHolder((ViewHolder) holder, position);
    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup p1, int p2) {
        return createHolder(p1, p2);
    }

    public static class ViewHolder extends BaseViewHolder {

        @BindView(R.id.title)
        TextView title;

        @BindView(com.torsazo.baiding.R.id.pic_1eft)
        ImageView pic1eft;

        @BindView(com.torsazo.baiding.R.id.pic_mid)
        ImageView picMid;

        @BindView(com.torsazo.baiding.R.id.pic_right)
        ImageView picRight;

        @BindView(com.torsazo.baiding.R.id.source)
        TextView source;

        public ViewHolder(View view) {
            super(view);
        }
    }

    public FunnyPhotoListAdapter(@NonNull Context context, @NonNull FunnyPhotoData.Item[] data) {
        super(context, data);

        // The corner radius is read in pixels from the common_card_image_radius dimension.
        this.cornerTransform = ImageTransforms.rounded(context, context.getResources()
                .getDimensionPixelSize(R.dimen.common_card_image_radius));
        this.imageTransform = new CropCircleTransformation(Glide.get(context).getBitmapPool());
    }

    /**
     * Every view type uses the same row layout, so viewType is not read.
     */
    public FunnyPhotoListAdapter.ViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.layout_template_funny_photo_item, parent, false);

        return new ViewHolder(view);
    }

    public void bindHolder(FunnyPhotoListAdapter.ViewHolder holder, int position) {
        super.bindHolder(holder, position);

        // The cast relies on data holding the FunnyPhotoData.Item array given to the constructor.
        FunnyPhotoData.Item item = ((FunnyPhotoData.Item[]) data)[position];

        holder.title.setText(item.getTitle());

        String timeStr = "";
        // Item time is in seconds and 0 means none. Example: 1,600 becomes 1,600,000 ms before
        // formatting, while 0 leaves an empty time slot in the info line.
        if (item.getTime() != 0) {
            timeStr = DateUtils2.formatTime(context, TimeUnit.SECONDS.toMillis(item.getTime()));
        }

        String info = context.getString(R.string.source_comments_time, item.getSource(), item
                .getComments(), timeStr);
        holder.source.setText(info);

        // Pictures fill the views left to right. Example: five URLs load only the first three; two
        // fill left and middle only, and the right one is cleared of a recycled row's picture.
        ImageView[] imageViews = { holder.pic1eft, holder.picMid, holder.picRight};

        if (item.getPics() != null && item.getPics().size() > 0) {
            for (int i = 0; i < Math.min(item.getPics().size(), imageViews.length); i++) {
                Glide.with(context)
                        .load(item.getPics().get(i))
                        .asBitmap()
                        .placeholder(R.drawable.pic_default_preview)
                        .error(R.drawable.pic_default_preview)
                        .transform(imageTransform, cornerTransform)
                        .into(imageViews[i]);
            }
        }
        // For a null picture list the loop starts at 0 and clears all three views.
        for (int i = item.getPics() == null ? 0 : item.getPics().size(); i < imageViews.length; i++) {
            Glide.clear(imageViews[i]);
            imageViews[i].setImageDrawable(null);
        }

        // Replaced on every bind so a recycled row opens the URL of the item it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                BrowserActivity.start(context, item.getUrl());
            }
        });
    }
}
