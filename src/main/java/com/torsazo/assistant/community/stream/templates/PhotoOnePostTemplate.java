/*
 * Shows a post's first image in one cell sized from its aspect ratio. bindPhoto runs the base bind
 * and stops if there is no first image. It then sizes the image view: taller images get a fixed
 * 180dp height, others a fixed 180dp width, and the other side follows the width-to-height ratio.
 * That side has an 80dp floor, and center crop is used when the floor applies. After the shared
 * post binding, the image load is queued on the item view to run later on the UI thread.
 */
package com.torsazo.assistant.community.stream.templates;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.torsazo.assistant.community.stream.StreamAdapterUtils;
import com.torsazo.baiding.R;

import java.util.List;

import mms.BasePostTemplate;
import mms.DisplayUtils;
import com.bumptech.glide.Glide;
import mms.Logger;
import mms.StreamActionHandler;
import mms.StreamItemData;
import mms.StreamTemplateCallback;
import mms.VideoPostData;
import mms.VideoResource;

/**
 * Template for showing images of a post.
 */
public class PhotoOnePostTemplate extends BasePostTemplate {

    private StreamActionHandler config;
    /**
     * Only the first element is ever shown.
     */
    private List<VideoResource> resources;

    public PhotoOnePostTemplate(@NonNull Context context,
                                @Nullable VideoPostData data,
                                StreamTemplateCallback callback,
                                StreamActionHandler config,
                                boolean needShowGroupName,
                                List<VideoResource> resources) {
        super(context, data, needShowGroupName, callback);
        this.config = config;
        this.resources = resources;
    }

    protected PhotoOneHolder createHolder(@NonNull View view) {
        return new PhotoOneHolder(view);
    }

    public void bindPhoto(@NonNull PhotoOneHolder holder, @NonNull VideoPostData data) {
        // The base bind runs first; the post used below is this.item, not the data argument.
        super.bindItem(holder, data);

        final VideoPostData post = (VideoPostData) this.item;
        if (resources == null || resources.size() == 0) {
            return;
        }
        VideoResource resource = resources.get(0);
        // A null first image ends the bind after the base step, with no sizing and no load.
        if (resource == null) {
            return;
        }
        Logger.debug("PhotoOneT", "resource.height=" + resource.height + " resource.width=" + resource.width);
        boolean longPhoto = false;
        // A square image counts as not long, so it takes the fixed-width branch.
        if (resource.height > resource.width) {
            longPhoto = true;
        }
        // Width divided by height. It stays 1 when either side is zero, which gives a 180dp
        // square.
        float radio = 1f;
        if (resource.height != 0 && resource.width != 0) {
            radio = resource.width / (float) resource.height;
        }
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) holder.mImageView1.getLayoutParams();
        // Both sizes are converted from dp to pixels: 180dp for the fixed side and an 80dp floor
        // for the other side.
        int forTitle = DisplayUtils.dpToPx(context, 180.0F);
        int minWidth = DisplayUtils.dpToPx(context, 80.0F);
        // Set when the computed side falls below the minimum and the image has to be cropped
        boolean needCrop;
        // Example: a 100 by 400 image gives a ratio of 0.25. The height is 180dp and the width
        // works out to 45dp, under 80dp, so the width becomes 80dp and the image is cropped.
        if (longPhoto) {
            layoutParams.height = forTitle;
            float calWidth = layoutParams.height * radio;
            needCrop = calWidth < minWidth;
            layoutParams.width = needCrop ? minWidth : (int) calWidth;
            Logger.debug("PhotoOneT", "long photo width=" + layoutParams.width + " calWidth=" + calWidth + " radio=" + radio);
        } else {
            layoutParams.width = forTitle;
            // Example: a 400 by 100 image gives a ratio of 4. The height works out to 45dp, so it
            // is raised to 80dp and the image is cropped.
            float calHeight = layoutParams.width / radio;
            needCrop = calHeight < minWidth;
            layoutParams.height = needCrop ? minWidth : (int) calHeight;
        }
        // FIT_XY stretches the image into a box of its own ratio. CENTER_CROP is used when the
        // floor changed the box's ratio, so the image is not distorted.
        if (needCrop) {
            holder.mImageView1.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {
            holder.mImageView1.setScaleType(ImageView.ScaleType.FIT_XY);
        }
        // The params are set back so the new size takes effect on the next layout.
        holder.mImageView1.setLayoutParams(layoutParams);
        StreamAdapterUtils.bind(holder, post, config, callback, showGroupName);
        // The load runs after this method returns and reads the resources field at that later
        // time.
        holder.itemView.post(new Runnable() {
            @Override
            public void run() {
                StreamAdapterUtils.bindPhotoView(holder, resources, post, holder.mImageView1, holder.mMarkView1, callback, 0);
            }
        });
    }

    @Override
    public int getLayoutId() {
        // Single-image item layout; it must contain pic_1_1 and mark_1.
        return R.layout.item_community_pic1;
    }

    @Override
    public StreamAdapterUtils.ViewHolder onCreateHolder(@NonNull View view) {
        return createHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        // Casts both arguments; a mismatched holder or item throws ClassCastException.
        bindPhoto((PhotoOneHolder) holder, (VideoPostData) item);
    }

    @Override
    public void bindItem(@NonNull StreamAdapterUtils.ViewHolder holder, @NonNull StreamItemData item) {
        bindPhoto((PhotoOneHolder) holder, (VideoPostData) item);
    }

    static class PhotoOneHolder extends StreamAdapterUtils.ViewHolder {
        @BindView(R.id.pic_1_1) public ImageView mImageView1;
        @BindView(R.id.mark_1) TextView mMarkView1;

        public PhotoOneHolder(View view) {
            super(view);
        }

        @Override
        public void recycle() {
            super.recycle();
            // After the base recycle, the pending Glide load on the only image is cleared.
            Glide.clear(mImageView1);
        }
    }
}
