/*
 * Renders a stream post showing up to four photos in a two-row grid. bindData lets the base
 * template bind first and stops if there are no images. It then fills the shared card views, sets
 * row visibility from the image count and binds each of the four slots in order. The image list
 * and action handler are fixed at construction, so the photos shown come from the constructor, not
 * from the data passed to bindData. recycle clears pending Glide loads on all four image views.
 */
package com.torsazo.assistant.community.stream.templates;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.torsazo.assistant.community.stream.StreamAdapterUtils;
import com.torsazo.baiding.R;

import java.util.List;

import mms.BasePhotoTemplate;
import com.bumptech.glide.Glide;
import mms.VideoPostData;
import mms.VideoResource;
import mms.StreamActionHandler;
import mms.StreamTemplateCallback;

public class PhotoFourPostTemplate
        extends BasePhotoTemplate<VideoPostData, PhotoFourPostTemplate.PhotoHolder> {

    private StreamActionHandler config;
    private List<VideoResource> images;

    public PhotoFourPostTemplate(
            @NonNull Context context,
            @Nullable VideoPostData data,
            StreamTemplateCallback callback,
            StreamActionHandler config,
            boolean isDeletable,
            List<VideoResource> images
    ) {
        super(context, data, isDeletable, callback);
        this.config = config;
        this.images = images;
    }

    protected PhotoHolder createViewHolder(@NonNull View itemView) {
        return new PhotoHolder(itemView);
    }

    @Override
    public void bindData(@NonNull PhotoHolder holder, @NonNull VideoPostData data) {
        super.bindData(holder, data);
        VideoPostData post = (VideoPostData) item;
        // With a null or empty list, StreamAdapterUtils.bind, row visibility and all photo slots
        // are skipped.
        if (images == null || images.size() == 0) {
            return;
        }
        StreamAdapterUtils.bind(holder, post, config, callback, deletable);
        bindPicLayout(holder);
        // Parallel arrays let one loop pair image slot i with mark label i.
        ImageView imageViews[] = new ImageView[]{
                holder.mImageView1,
                holder.mImageView2,
                holder.mImageView3,
                holder.mImageView4
        };
        TextView markViews[] = new TextView[]{
                holder.mMarkView1,
                holder.mMarkView2,
                holder.mMarkView3,
                holder.mMarkView4
        };
        for (int i = 0; i < imageViews.length; i++) {
            if (imageViews[i] != null) {
                // Slot i is filled only if the list has at least i + 1 entries; with three images,
                // i = 3 hides slot four and its mark as INVISIBLE, keeping that grid cell's space.
                if (images.size() < i + 1) {
                    imageViews[i].setVisibility(View.INVISIBLE);
                    markViews[i].setVisibility(View.INVISIBLE);
                } else {
                    // Index i tells bindPhoto which list entry to show; imageWidth and imageHeight
                    // come from the base template.
                    StreamAdapterUtils.bindPhoto(
                            holder,
                            images,
                            post,
                            imageViews[i],
                            markViews[i],
                            callback,
                            i,
                            imageWidth,
                            imageHeight
                    );
                }
            }
        }
    }

    // Two photos use only the first row; four photos show both rows.
    private void bindPicLayout(PhotoHolder holder) {
        // With three images both rows are shown, and the loop hides only the fourth slot, so the
        // second row shows one photo beside an empty cell.
        switch (images.size()) {
            case 2:
                holder.mPic12.setVisibility(View.VISIBLE);
                holder.mPic34.setVisibility(View.GONE);
                break;
            // Case 4 falls through to default, which only breaks. Sizes other than 2, 3 or 4 leave
            // both rows' visibility as it was.
            case 3:
            case 4:
                holder.mPic12.setVisibility(View.VISIBLE);
                holder.mPic34.setVisibility(View.VISIBLE);
            default:
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_community_pic4;
    }

    static class PhotoHolder extends StreamAdapterUtils.ViewHolder {
        @BindView(R.id.pic12)
        ConstraintLayout mPic12;

        @BindView(R.id.pic34)
        ConstraintLayout mPic34;

        @BindView(R.id.pic_4_1)
        ImageView mImageView1;

        @BindView(R.id.pic_4_2)
        ImageView mImageView2;

        @BindView(R.id.pic_4_3)
        ImageView mImageView3;

        @BindView(R.id.pic_4_4)
        ImageView mImageView4;

        @BindView(R.id.mark_1)
        TextView mMarkView1;

        @BindView(R.id.mark_2)
        TextView mMarkView2;

        @BindView(R.id.mark_3)
        TextView mMarkView3;

        @BindView(R.id.mark_4)
        TextView mMarkView4;

        public PhotoHolder(View itemView) {
            super(itemView);
        }

        /**
         * Clears Glide requests on all four image views after the base recycle so a reused holder
         * does not receive a late image from its previous post.
         */
        @Override
        public void recycle() {
            super.recycle();
            Glide.clear(mImageView1);
            Glide.clear(mImageView2);
            Glide.clear(mImageView3);
            Glide.clear(mImageView4);
        }
    }
}
