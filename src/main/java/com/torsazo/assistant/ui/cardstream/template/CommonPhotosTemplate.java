/*
 * Renders a stream card with optional text plus up to nine pictures, or one separately sized image
 * when there is exactly one. The constructor turns the item's picture list into viewer models
 * once. Every bind entry point routes to bindPhotos, which fills the text and calls
 * setPhotoVisibility to choose the visible slots and remap the slot arrays. It then sizes the
 * single image, loads each picture with Glide and attaches click handlers. A click opens
 * CommonPictureViewActivity at the same index in the constructor's models, so their order must
 * follow the picture list being bound. ViewHolder.clear cancels Glide loads on every slot.
 */
package com.torsazo.assistant.ui.cardstream.template;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torsazo.assistant.community.stream.PictureViewPagerAdapter;
import com.torsazo.assistant.community.stream.StreamAdapterUtils;
import com.torsazo.assistant.ui.cardstream.CommonPictureViewActivity;
import com.torsazo.assistant.ui.widget.ArticleTextView;
import com.torsazo.baiding.R;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import mms.CardStreamItem;
import com.bumptech.glide.Glide;
import jp.wasabeef.glide.transformations.CropCircleTransformation;
import mms.AppContextProvider;
import mms.PhotoCardItem;
import mms.PhotoCardBaseTemplate;
import mms.ImageTransforms;
import mms.DisplayUtils;

/**
 * 通用九图模板：文字内容加最多九张图片
 */
public class CommonPhotosTemplate extends PhotoCardBaseTemplate {
    /**
     * Corner rounding in pixels from R.dimen.common_card_image_radius, applied after the circle
     * crop in loadImage.
     */
    private RoundedCornersTransformation cornerTransform;
    /**
     * Circle-crop transformation built on Glide's shared bitmap pool. It is created once per
     * template and reused for every load.
     */
    private CropCircleTransformation pictureTransform;

    /**
     * Viewer models, one per picture of the constructor's item, kept in list order. Index i
     * matches the photo placed in slot i.
     */
    private ArrayList<PictureViewPagerAdapter.ResourceModel> resourceModels = new ArrayList<>();

    /**
     * Fills resourceModels only when the item has a non-empty picture list. Otherwise the list
     * stays empty and photo clicks do nothing.
     */
    public CommonPhotosTemplate(Context context, PhotoCardItem itemData) {
        super(context, itemData);
        int radio =
                context.getResources().getDimensionPixelSize(R.dimen.common_card_image_radius);
        cornerTransform = ImageTransforms.roundedCorners(context, radio);
        pictureTransform = new CropCircleTransformation(Glide.get(context).getBitmapPool());
        if(itemData != null
                && itemData.mediaContent != null
                && itemData.mediaContent.pictures != null
                && itemData.mediaContent.pictures.size() > 0) {
            // Copies url, width, height and format into a model. The list's entries must be
            // non-null, because each one is dereferenced here.
            for(PhotoCardItem.MediaItem item : itemData.mediaContent.pictures) {
                PictureViewPagerAdapter.ResourceModel model = new PictureViewPagerAdapter.ResourceModel();

                model.src = item.url;
                model.width = item.width;
                model.height = item.height;
                model.contentType = item.format;

                resourceModels.add(model);
            }
        }
    }

    /**
     * Every binding entry point casts and delegates to bindPhotos. The holder must be this class's
     * ViewHolder and the data a PhotoCardItem, or the cast throws ClassCastException.
     */
    @Override
    public void bind(@NonNull RecyclerView.ViewHolder viewHolder, @NonNull Object data) {
        bindPhotos((ViewHolder) viewHolder, (PhotoCardItem) data);
    }

    @Override
    public void bindHolder(@NonNull CardStreamBaseTemplate.StreamBaseViewHolder viewHolder, @NonNull CardStreamItem data) {
        ViewHolder holder = (ViewHolder) viewHolder;
        PhotoCardItem item = (PhotoCardItem) data;
        bindPhotos(holder, item);
    }

    @Override
    public void bindHolder(@NonNull CardStreamBaseTemplate.StreamBaseViewHolder viewHolder, @NonNull PhotoCardItem data) {
        ViewHolder holder = (ViewHolder) viewHolder;
        bindPhotos(holder, data);
    }

    /**
     * Delegates to newViewHolder so a subclass can supply its own ViewHolder subtype.
     */
    @Override
    protected CardStreamBaseTemplate.StreamBaseViewHolder createViewHolder(@NonNull View itemView) {
        return newViewHolder(itemView);
    }

    protected ViewHolder newViewHolder(@NonNull View itemView) {
        return new ViewHolder(itemView);
    }

    /**
     * Runs the base bind, then lays out and loads photos only for items of type PICTURE that have
     * media content. item.type must be non-null, since equals is called on it. Any other item gets
     * only the base binding.
     */
    protected void bindPhotos(@NonNull ViewHolder holder, @NonNull PhotoCardItem item) {
        // The super call runs the parent's version directly, so it does not come back through this
        // class's bindHolder overrides.
        super.bindHolder(holder, item);
        if (item.type.equals("PICTURE") && item.mediaContent != null) {
            // Fixed header with an icon, a title string and the opaque ARGB colour 0xFF4A8CF0.
            holder.bindTitle(R.drawable.ic_card_wiki, R.string.title_card_wiki, 0xFF4A8CF0, item);
            List<PhotoCardItem.MediaItem> photos = item.mediaContent.pictures;

            // Content
            if (TextUtils.isEmpty(item.mediaContent.text)) {
                // Empty or null text hides the content view with GONE, so it takes no space.
                holder.mContentView.setVisibility(View.GONE);
            } else {
                holder.mContentView.setVisibility(View.VISIBLE);
                holder.mContentView.setContentText(item.mediaContent.text);
            }

            // Starts in slot order 1..9. setPhotoVisibility may overwrite the first entries, so
            // the array is built fresh for each bind and the holder's fields are never changed.
            ImageView[] ivs = new ImageView[]{
                    holder.mImageView1,
                    holder.mImageView2,
                    holder.mImageView3,
                    holder.mImageView4,
                    holder.mImageView5,
                    holder.mImageView6,
                    holder.mImageView7,
                    holder.mImageView8,
                    holder.mImageView9};

            TextView[] tvs = new TextView[]{
                    holder.mMarkView1,
                    holder.mMarkView2,
                    holder.mMarkView3,
                    holder.mMarkView4,
                    holder.mMarkView5,
                    holder.mMarkView6,
                    holder.mMarkView7,
                    holder.mMarkView8,
                    holder.mMarkView9};
            // Must run before the loop. It sets visibility for the photo count and rewrites
            // ivs/tvs for one, two or four photos, and the loop writes through these arrays.
            setPhotoVisibility(item, holder, ivs, tvs);
            // Number of slots to fill, capped at the nine slots. Twelve photos give 9; no photos
            // or a null list give 0.
            int len = photos == null ? 0 : (photos.size() > ivs.length ? ivs.length : photos.size());
            // Exactly one photo takes the single-image path, where ivs[0] is already mSingleImg.
            boolean isSingleImg = photos != null && photos.size() == 1;
            if(isSingleImg) {
                PhotoCardItem.MediaItem photo = photos.get(0);
                if(photo != null) {

                    // True when the photo is taller than it is wide.
                    boolean isLandscape = photo.height > photo.width;
                    // Stays 1.0 when either side is zero, so a zero dimension never reaches the
                    // division.
                    float radio = 1.0f;
                    if(photo.height != 0 && photo.width != 0) {
                        radio = photo.width / photo.height;
                    }
                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams)holder.mSingleImg.getLayoutParams();
                    // The 180 and 120 values go through DisplayUtils.dpToPx. The larger is the
                    // fixed side and the smaller is the floor for the other side.
                    int maxVal = DisplayUtils.dpToPx(context, 180.0f);
                    int minVal = DisplayUtils.dpToPx(context, 120.0f);
                    boolean needCrop = true;
                    // Tall branch: height is fixed at maxVal and width is scaled by radio. If
                    // radio is 0.5, the width is 90 of the 180, which is under minVal. It is then
                    // raised to minVal and the image is cropped.
                    if(isLandscape) {
                        // H固定，W 不小于限制值
                        layoutParams.height = maxVal;
                        int w = (int)(layoutParams.height * radio);
                        needCrop = w < minVal;
                        layoutParams.width = needCrop ? minVal : w;
                    } else {
                        // W固定，H 不小于限制值
                        // 超宽：宽度撑满，高度取最小值
                        if(radio > 2.79f) {
                            layoutParams.width = -1;
                            layoutParams.height = minVal;
                        } else {
                            // Example: a 400x200 photo gives radio 2, so width is maxVal and h is
                            // half of maxVal. That is below minVal, so height becomes minVal and
                            // needCrop is set.
                            layoutParams.width = maxVal;
                            int h = (int)((float)layoutParams.width / radio);
                            needCrop = h < minVal;
                            layoutParams.height = needCrop ? minVal : h;
                        }
                    }
                    // Uses CENTER_CROP when a side was clamped, so the box is filled without
                    // distortion. Otherwise the box already follows the ratio, and FIT_XY fills
                    // it.
                    if(needCrop) {
                        holder.mSingleImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    }

                    else {
                        holder.mSingleImg.setScaleType(ImageView.ScaleType.FIT_XY);
                    }
                    // Applies the computed size to the single image view.
                    holder.mSingleImg.setLayoutParams(layoutParams);
                }
            }


            // Fills slots 0..len-1 in picture order through the arrays as setPhotoVisibility left
            // them.
            for (int i = 0; i < len; i++) {
                if (ivs[i] != null) {
                    PhotoCardItem.MediaItem photo = photos.get(i);
                    // Makes the slot and its parent visible, overriding any visibility set earlier
                    // for that slot.
                    ivs[i].setVisibility(View.VISIBLE);
                    ((ViewGroup)ivs[i].getParent()).setVisibility(View.VISIBLE);
                    // 图片 Url
                    if (photo != null && photo.url != null) {
                        // 图片标记
                        boolean isGif = photo.format != null && photo.format.toLowerCase().contains("gif");
                        // Mark priority: GIF first, when the format contains gif in any case. Next
                        // comes long photo, via StreamAdapterUtils.isLongPhoto with 1.2f.
                        // Otherwise the mark is hidden but keeps its space.
                        if (tvs[i] != null) {
                            if (isGif) {
                                tvs[i].setVisibility(View.VISIBLE);
                                tvs[i].setText(R.string.community_gif);
                            } else if (StreamAdapterUtils.isLongPhoto(AppContextProvider.get(), photo.width,
                                    photo.height, 1.2f)) {
                                tvs[i].setVisibility(View.VISIBLE);
                                tvs[i].setText(R.string.community_long_photo);
                            } else {
                                tvs[i].setVisibility(View.INVISIBLE);
                            }
                        }

                        // 单图时 post 到视图上再加载
                        if (isSingleImg) {
                            // For a single image, the load is handed to a Runnable on the item
                            // view's message queue instead of running inside this bind.
                            final int finalIdx = i;
                            holder.itemView.post(() -> {
                                loadImageAt(holder, ivs, finalIdx, photo);
                            });
                        } else {
                            // Multi-photo slots start loading at once.
                            loadImage(holder, ivs[i], photo);
                        }
                    }
                    // The listener is set even when the photo or its url is null, so the slot
                    // stays clickable. Index i selects the same position in resourceModels.
                    final int finalIndex = i;
                    ivs[i].setOnClickListener(view -> {
                        onPhotoClick(finalIndex, view);
                    });
                }
            }
        }
    }

    /**
     * Runs from the posted Runnable and reads ivs[idx] only then. By that point setPhotoVisibility
     * has put mSingleImg in that position.
     */
    private void loadImageAt(ViewHolder holder, ImageView[] ivs, int idx, PhotoCardItem.MediaItem photo) {
        loadImage(holder, ivs[idx], photo);
    }

    /**
     * Opens the picture viewer at index. It does nothing when there are no models or the context
     * is not an Activity, since start takes an Activity.
     */
    private void onPhotoClick(int index, View view) {
        if (resourceModels != null && resourceModels.size() > 0
                && context instanceof Activity) {
            CommonPictureViewActivity.start((Activity) context, resourceModels, index);
        }
    }

    /**
     * Loads a bitmap with a grey placeholder and caches every form on disk but skips the memory
     * cache. It decodes as RGB_565, at two bytes per pixel with no alpha, then circle-crops,
     * rounds the corners and shows the result without animation.
     */
    private void loadImage(@NonNull ViewHolder holder, ImageView imageView, PhotoCardItem.MediaItem photo) {
        Glide
                .with(holder.itemView.getContext())
                .load(photo.url)
                .asBitmap()
                .placeholder(R.drawable.shape_rect_grey)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .format(DecodeFormat.PREFER_RGB_565)
                .skipMemoryCache(true)
                .transform(pictureTransform, cornerTransform)
                .dontAnimate()
                .into(imageView);
    }

    @Override
    public String getCoverUrl() {
        // The cover is the first picture with a non-empty url, skipping null entries. If there is
        // none, the parent's cover is used.
        if (data != null
                && ((PhotoCardItem) data).mediaContent != null
                && ((PhotoCardItem) data).mediaContent.pictures != null
                && ((PhotoCardItem) data).mediaContent.pictures.size() > 0) {
            for (PhotoCardItem.MediaItem item : ((PhotoCardItem) data).mediaContent.pictures) {
                if (item != null && !TextUtils.isEmpty(item.url)) {
                    return item.url;
                }
            }
        }

        return super.getCoverUrl();
    }

    /**
     * Resets every mark to INVISIBLE and hides the single image, then shows the slots and
     * containers for the photo count. INVISIBLE keeps a view's space and GONE drops it. A count
     * above nine matches no case and keeps only the resets. An empty or null list hides all three
     * containers.
     */
    private void setPhotoVisibility(PhotoCardItem card, ViewHolder holder, ImageView[] ivs, TextView[] tvs) {
        if (card != null && card.mediaContent != null && card.mediaContent.pictures != null &&
                card.mediaContent.pictures.size() != 0) {
            holder.mMarkView1.setVisibility(View.INVISIBLE);
            holder.mMarkView2.setVisibility(View.INVISIBLE);
            holder.mMarkView3.setVisibility(View.INVISIBLE);
            holder.mMarkView4.setVisibility(View.INVISIBLE);
            holder.mMarkView5.setVisibility(View.INVISIBLE);
            holder.mMarkView6.setVisibility(View.INVISIBLE);
            holder.mMarkView7.setVisibility(View.INVISIBLE);
            holder.mMarkView8.setVisibility(View.INVISIBLE);
            holder.mMarkView9.setVisibility(View.INVISIBLE);
            holder.mSingleImg.setVisibility(View.GONE);
            holder.mSingleMarkView.setVisibility(View.INVISIBLE);
            switch (card.mediaContent.pictures.size()) {
                // One photo: the grid containers are removed, and slot 0 of both arrays points at
                // the single image and its mark.
                case 1:
                    // 单图使用独立的 ImageView 和标记
                    holder.mSingleImg.setVisibility(View.VISIBLE);
                    holder.mImageView7.setVisibility(View.INVISIBLE);
                    holder.mImageView8.setVisibility(View.INVISIBLE);
                    holder.mImageView9.setVisibility(View.INVISIBLE);
                    holder.mPic123.setVisibility(View.GONE);
                    holder.mPic456.setVisibility(View.GONE);
                    holder.mPic789.setVisibility(View.GONE);
                    ivs[0] = holder.mSingleImg;
                    tvs[0] = holder.mSingleMarkView;
                    break;
                // Two photos use slots 1 and 3, with slot 2 GONE between them, so ivs/tvs are
                // remapped to those two.
                case 2:
                    holder.mImageView1.setVisibility(View.VISIBLE);
                    holder.mImageView2.setVisibility(View.GONE);
                    holder.mImageView3.setVisibility(View.VISIBLE);
                    holder.mPic123.setVisibility(View.VISIBLE);
                    holder.mPic456.setVisibility(View.GONE);
                    holder.mPic789.setVisibility(View.GONE);
                    ivs[0] = holder.mImageView1;
                    tvs[0] = holder.mMarkView1;
                    ivs[1] = holder.mImageView3;
                    tvs[1] = holder.mMarkView3;
                    break;
                // Counts with no remap keep the default array order, so photos fill slots 1..n.
                case 3:
                    holder.mImageView1.setVisibility(View.VISIBLE);
                    holder.mImageView2.setVisibility(View.VISIBLE);
                    holder.mImageView3.setVisibility(View.VISIBLE);
                    holder.mPic123.setVisibility(View.VISIBLE);
                    holder.mPic456.setVisibility(View.GONE);
                    holder.mPic789.setVisibility(View.GONE);
                    break;
                // Four photos form two pairs, slots 1 and 3 then 4 and 6, with the middle slots
                // GONE. The arrays are remapped to match.
                case 4:
                    holder.mImageView1.setVisibility(View.VISIBLE);
                    holder.mImageView2.setVisibility(View.GONE);
                    holder.mImageView3.setVisibility(View.VISIBLE);
                    holder.mImageView4.setVisibility(View.VISIBLE);
                    holder.mImageView5.setVisibility(View.GONE);
                    holder.mImageView6.setVisibility(View.VISIBLE);
                    holder.mPic123.setVisibility(View.VISIBLE);
                    holder.mPic456.setVisibility(View.VISIBLE);
                    holder.mPic789.setVisibility(View.GONE);
                    ivs[0] = holder.mImageView1;
                    ivs[1] = holder.mImageView3;
                    ivs[2] = holder.mImageView4;
                    ivs[3] = holder.mImageView6;
                    tvs[0] = holder.mMarkView1;
                    tvs[1] = holder.mMarkView3;
                    tvs[2] = holder.mMarkView4;
                    tvs[3] = holder.mMarkView6;
                    break;
                // Five photos leave slot 6 INVISIBLE rather than GONE, so it keeps its place in
                // the second container.
                case 5:
                    holder.mImageView1.setVisibility(View.VISIBLE);
                    holder.mImageView2.setVisibility(View.VISIBLE);
                    holder.mImageView3.setVisibility(View.VISIBLE);
                    holder.mImageView4.setVisibility(View.VISIBLE);
                    holder.mImageView5.setVisibility(View.VISIBLE);
                    holder.mImageView6.setVisibility(View.INVISIBLE);
                    holder.mPic123.setVisibility(View.VISIBLE);
                    holder.mPic456.setVisibility(View.VISIBLE);
                    holder.mPic789.setVisibility(View.GONE);
                    break;
                case 6:
                    holder.mImageView1.setVisibility(View.VISIBLE);
                    holder.mImageView2.setVisibility(View.VISIBLE);
                    holder.mImageView3.setVisibility(View.VISIBLE);
                    holder.mImageView4.setVisibility(View.VISIBLE);
                    holder.mImageView5.setVisibility(View.VISIBLE);
                    holder.mImageView6.setVisibility(View.VISIBLE);
                    holder.mPic123.setVisibility(View.VISIBLE);
                    holder.mPic456.setVisibility(View.VISIBLE);
                    holder.mPic789.setVisibility(View.GONE);
                    break;
                // Seven photos leave slots 8 and 9 INVISIBLE, and eight photos leave slot 9
                // INVISIBLE.
                case 7:
                    holder.mImageView1.setVisibility(View.VISIBLE);
                    holder.mImageView2.setVisibility(View.VISIBLE);
                    holder.mImageView3.setVisibility(View.VISIBLE);
                    holder.mImageView4.setVisibility(View.VISIBLE);
                    holder.mImageView5.setVisibility(View.VISIBLE);
                    holder.mImageView6.setVisibility(View.VISIBLE);
                    holder.mImageView7.setVisibility(View.VISIBLE);
                    holder.mImageView8.setVisibility(View.INVISIBLE);
                    holder.mImageView9.setVisibility(View.INVISIBLE);
                    holder.mPic123.setVisibility(View.VISIBLE);
                    holder.mPic456.setVisibility(View.VISIBLE);
                    holder.mPic789.setVisibility(View.VISIBLE);
                    break;
                case 8:
                    holder.mImageView1.setVisibility(View.VISIBLE);
                    holder.mImageView2.setVisibility(View.VISIBLE);
                    holder.mImageView3.setVisibility(View.VISIBLE);
                    holder.mImageView4.setVisibility(View.VISIBLE);
                    holder.mImageView5.setVisibility(View.VISIBLE);
                    holder.mImageView6.setVisibility(View.VISIBLE);
                    holder.mImageView7.setVisibility(View.VISIBLE);
                    holder.mImageView8.setVisibility(View.VISIBLE);
                    holder.mImageView9.setVisibility(View.INVISIBLE);
                    holder.mPic123.setVisibility(View.VISIBLE);
                    holder.mPic456.setVisibility(View.VISIBLE);
                    holder.mPic789.setVisibility(View.VISIBLE);
                    break;
                case 9:
                    holder.mImageView1.setVisibility(View.VISIBLE);
                    holder.mImageView2.setVisibility(View.VISIBLE);
                    holder.mImageView3.setVisibility(View.VISIBLE);
                    holder.mImageView4.setVisibility(View.VISIBLE);
                    holder.mImageView5.setVisibility(View.VISIBLE);
                    holder.mImageView6.setVisibility(View.VISIBLE);
                    holder.mImageView7.setVisibility(View.VISIBLE);
                    holder.mImageView8.setVisibility(View.VISIBLE);
                    holder.mImageView9.setVisibility(View.VISIBLE);
                    holder.mPic123.setVisibility(View.VISIBLE);
                    holder.mPic456.setVisibility(View.VISIBLE);
                    holder.mPic789.setVisibility(View.VISIBLE);
            }
        } else {
            // With no pictures, all three grid containers are removed from the layout.
            holder.mPic123.setVisibility(View.GONE);
            holder.mPic456.setVisibility(View.GONE);
            holder.mPic789.setVisibility(View.GONE);
        }
    }

    /**
     * Layout inflated for this template's item view.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.layout_card_common_photo;
    }

    /**
     * Holder whose fields the generated binding fills by id. bindPhotos, setPhotoVisibility and
     * loadImage all read from it.
     */
    static class ViewHolder extends CardStreamBaseTemplate.StreamBaseViewHolder {

        @BindView(R.id.title)
        ArticleTextView mContentView;
        @BindView(R.id.pic123)
        ConstraintLayout mPic123;

        @BindView(R.id.pic456)
        ConstraintLayout mPic456;

        @BindView(R.id.pic789)
        ConstraintLayout mPic789;

        @BindView(R.id.pic_9_1)
        ImageView mImageView1;
        @BindView(R.id.pic_9_2)
        ImageView mImageView2;
        @BindView(R.id.pic_9_3)
        ImageView mImageView3;
        @BindView(R.id.pic_9_4)
        ImageView mImageView4;
        @BindView(R.id.pic_9_5)
        ImageView mImageView5;
        @BindView(R.id.pic_9_6)
        ImageView mImageView6;
        @BindView(R.id.pic_9_7)
        ImageView mImageView7;
        @BindView(R.id.pic_9_8)
        ImageView mImageView8;
        @BindView(R.id.pic_9_9)
        ImageView mImageView9;

        @BindView(R.id.mark_1)
        TextView mMarkView1;

        @BindView(R.id.mark_2)
        TextView mMarkView2;
        @BindView(R.id.mark_3)
        TextView mMarkView3;
        @BindView(R.id.mark_4)
        TextView mMarkView4;
        @BindView(R.id.mark_5)
        TextView mMarkView5;
        @BindView(R.id.mark_6)
        TextView mMarkView6;
        @BindView(R.id.mark_7)
        TextView mMarkView7;
        @BindView(R.id.mark_8)
        TextView mMarkView8;
        @BindView(R.id.mark_9)
        TextView mMarkView9;
        @BindView(R.id.single_img)
        ImageView mSingleImg;
        @BindView(R.id.mark_single)
        TextView mSingleMarkView;

        ViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Cancels Glide requests on the nine slots and the single image after the parent's clear.
         * This stops a late load for an earlier card from landing in a reused view.
         */
        @Override
        public void clear() {
            super.clear();
            Glide.clear(mImageView1);
            Glide.clear(mImageView2);
            Glide.clear(mImageView3);
            Glide.clear(mImageView4);
            Glide.clear(mImageView5);
            Glide.clear(mImageView6);
            Glide.clear(mImageView7);
            Glide.clear(mImageView8);
            Glide.clear(mImageView9);
            Glide.clear(mSingleImg);
        }
    }

    /**
     * Fixed name this template reports for itself.
     */
    @Override
    public String getTemplateName() {
        return "reusable_template";
    }
}
