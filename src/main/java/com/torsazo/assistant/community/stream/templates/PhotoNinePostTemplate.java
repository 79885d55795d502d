/*
 * Lays out and fills a grid of up to nine images for a post in a feed list item. Both adapter
 * entry points cast their arguments and call bindPhotos. bindPhotos runs the base bind and the
 * shared post binding, sets row and cell visibility for the image count, then walks the nine cells
 * to load each image and its tag. The image list is supplied at construction and reused on every
 * bind; it is not read from the bound item. Four images fill cells 1, 2, 4 and 5 as a two-by-two
 * block, and past nine images the ninth cell shows how many are left. PhotoHolder clears its
 * pending Glide loads when recycled.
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
import java.util.Locale;

import mms.BasePostTemplate;
import com.bumptech.glide.Glide;
import mms.StreamActionHandler;
import mms.StreamItemData;
import mms.StreamTemplateCallback;
import mms.VideoPostData;
import mms.VideoResource;

/**
 * Template for showing images of a post.
 */
public class PhotoNinePostTemplate extends BasePostTemplate {
    /**
     * Handed unchanged to StreamAdapterUtils.bind on each bind.
     */
    private StreamActionHandler config;
    /**
     * Images to lay out. If null or empty, bindPhotos stops after the base bind. Index i feeds
     * cell i+1, except with four images, which fill cells 1, 2, 4 and 5.
     */
    private List<VideoResource> resources;

    public PhotoNinePostTemplate(@NonNull Context context,
                                 @Nullable VideoPostData data,
                                 StreamTemplateCallback callback,
                                 StreamActionHandler config,
                                 boolean needShowGroupName,
                                 List<VideoResource> resources) {
        // The base class keeps the post, the group-name flag and the callback; only config and the
        // image list are kept here.
        super(context, data, needShowGroupName, callback);
        this.config = config;
        this.resources = resources;
    }

    /**
     * Factory used by onCreateHolder, so a subclass can supply its own holder type.
     */
    protected PhotoHolder createHolder(@NonNull View view) {
        return new PhotoHolder(view);
    }

    public void bindPhotos(@NonNull PhotoHolder holder, @NonNull VideoPostData data) {
        // The base bind runs first. The post used below is this.item cast to VideoPostData, not
        // the data argument itself.
        super.bindItem(holder, data);
        VideoPostData post = (VideoPostData) this.item;
        // With no images, nothing past the base bind is applied: no shared post binding and no
        // grid.
        if (resources == null || resources.size() == 0) {
            return;
        }

        StreamAdapterUtils.bind(holder, post, config, callback, showGroupName);
        // The layout step must run before the loop, because the loop checks for GONE cells that it
        // sets.
        applyLayoutByCount(holder);

        // With four images, slots 0 to 3 map to cells 1, 2, 4 and 5, while cells 3 and 6 are GONE.
        // Slots 4 to 8 get cells 3, 6, 7, 8 and 9, which lie past the end of the list and are
        // hidden by the loop.
        ImageView[] allImage = resources.size() == 4 ? new ImageView[]{
                holder.mImageView1, holder.mImageView2, holder.mImageView4,
                holder.mImageView5, holder.mImageView3, holder.mImageView6,
                holder.mImageView7, holder.mImageView8, holder.mImageView9} : new ImageView[]{
                holder.mImageView1, holder.mImageView2, holder.mImageView3,
                holder.mImageView4, holder.mImageView5, holder.mImageView6,
                holder.mImageView7, holder.mImageView8, holder.mImageView9};
        // Tags use the same order as the images, so tag slot i always pairs with image slot i.
        TextView[] allTag = resources.size() == 4 ? new TextView[]{
                holder.mMarkView1, holder.mMarkView2, holder.mMarkView4,
                holder.mMarkView5, holder.mMarkView3, holder.mMarkView6,
                holder.mMarkView7, holder.mMarkView8, holder.mMarkView9} : new TextView[]{
                holder.mMarkView1, holder.mMarkView2, holder.mMarkView3,
                holder.mMarkView4, holder.mMarkView5, holder.mMarkView6,
                holder.mMarkView7, holder.mMarkView8, holder.mMarkView9};

        // The loop always runs nine times, once per slot, whatever the image count.
        for (int i = 0; i < allImage.length; i++) {
            if (allImage[i] == null) {
                continue;
            }

            // Cells past the last image stay invisible and keep their space in the row, unless the
            // layout removed them.
            if (resources.size() < i + 1) {
                // A cell set to GONE by the layout step stays GONE. For example, with four images,
                // cell 3 sits in slot 4 and keeps no space.
                if (allImage[i].getVisibility() != View.GONE) {
                    allImage[i].setVisibility(View.INVISIBLE);
                }
                allTag[i].setVisibility(View.INVISIBLE);
            } else {

                // True only above nine images. The images beyond the ninth get no cell and are
                // summed up as a count instead.
                boolean joinHolder = resources.size() > 9;
                // Slot i is bound to resources.get(i) through the shared helper, together with the
                // base class's photo listener and list position.
                StreamAdapterUtils.bindPhoto(holder, resources, post, allImage[i], allTag[i], callback, i, photoListener, position);
                // Example: with 12 images, slot 8 binds the ninth image, hides its tag and shows
                // "3" in the more label.
                if (i == 8 && joinHolder) {
                    //设置更多
                    holder.mMarkView9.setVisibility(View.INVISIBLE);
                    holder.mMarkMoreView.setVisibility(View.VISIBLE);
                    // The count is formatted as a plain integer with a fixed locale: size minus
                    // nine.
                    holder.mMarkMoreView.setText(String.format(Locale.CHINA, "%d", resources.size() - 9));
                } else {
                    // Every other bound slot hides the more label. With nine or fewer images, the
                    // last bound slot therefore leaves it hidden.
                    holder.mMarkMoreView.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * Resets every row and cell, then applies the case for the current image count. Only
     * resources.size() is read, and the holder's containers and cells are changed.
     */
    private void applyLayoutByCount(PhotoHolder holder) {
        // The first row keeps its space while hidden; rows two and three collapse until a case
        // shows them.
        holder.mPic123.setVisibility(View.INVISIBLE);
        holder.mPic456.setVisibility(View.GONE);
        holder.mPic789.setVisibility(View.GONE);

        // Every cell starts INVISIBLE, so a recycled holder keeps no visibility from an earlier
        // bind.
        holder.mImageView1.setVisibility(View.INVISIBLE);
        holder.mImageView2.setVisibility(View.INVISIBLE);
        holder.mImageView3.setVisibility(View.INVISIBLE);
        holder.mImageView4.setVisibility(View.INVISIBLE);
        holder.mImageView5.setVisibility(View.INVISIBLE);
        holder.mImageView6.setVisibility(View.INVISIBLE);
        holder.mImageView7.setVisibility(View.INVISIBLE);
        holder.mImageView8.setVisibility(View.INVISIBLE);
        holder.mImageView9.setVisibility(View.INVISIBLE);

        // Counts 1 and 2 fall to default along with nine or more, so all three rows are shown for
        // them.
        switch (resources.size()) {
            // Three images fill exactly the first row.
            case 3:
                holder.mPic123.setVisibility(View.VISIBLE);
                holder.mPic456.setVisibility(View.GONE);
                holder.mPic789.setVisibility(View.GONE);
                break;
            // Cells 3 and 6 are removed, so the first two rows hold two cells each.
            case 4:
                holder.mPic123.setVisibility(View.VISIBLE);
                holder.mImageView3.setVisibility(View.GONE);

                holder.mPic456.setVisibility(View.VISIBLE);
                holder.mImageView6.setVisibility(View.GONE);

                holder.mPic789.setVisibility(View.GONE);
                break;
            // Two rows are shown; cell 6 stays INVISIBLE so it keeps its slot next to cell 5.
            case 5:
                holder.mPic123.setVisibility(View.VISIBLE);
                holder.mPic456.setVisibility(View.VISIBLE);
                holder.mPic789.setVisibility(View.GONE);

                holder.mImageView6.setVisibility(View.INVISIBLE);
                break;
            case 6:
                holder.mPic123.setVisibility(View.VISIBLE);
                holder.mPic456.setVisibility(View.VISIBLE);
                holder.mPic789.setVisibility(View.GONE);

                holder.mImageView6.setVisibility(View.VISIBLE);
                break;
            // Seven images: cell 7 starts the third row, and cells 8 and 9 keep their space empty.
            case 7:
                holder.mPic123.setVisibility(View.VISIBLE);
                holder.mPic456.setVisibility(View.VISIBLE);
                holder.mPic789.setVisibility(View.VISIBLE);

                holder.mImageView6.setVisibility(View.VISIBLE);
                holder.mImageView7.setVisibility(View.VISIBLE);
                holder.mImageView8.setVisibility(View.INVISIBLE);
                holder.mImageView9.setVisibility(View.INVISIBLE);
                break;
            // Eight images: only cell 9 keeps an empty slot.
            case 8:
                holder.mPic123.setVisibility(View.VISIBLE);
                holder.mPic456.setVisibility(View.VISIBLE);
                holder.mPic789.setVisibility(View.VISIBLE);

                holder.mImageView6.setVisibility(View.VISIBLE);
                holder.mImageView7.setVisibility(View.VISIBLE);
                holder.mImageView8.setVisibility(View.VISIBLE);
                holder.mImageView9.setVisibility(View.INVISIBLE);
                break;
            // All three rows and every cell are made visible.
            default:
                holder.mPic123.setVisibility(View.VISIBLE);
                holder.mPic456.setVisibility(View.VISIBLE);
                holder.mPic789.setVisibility(View.VISIBLE);

                holder.mImageView6.setVisibility(View.VISIBLE);
                holder.mImageView7.setVisibility(View.VISIBLE);
                holder.mImageView8.setVisibility(View.VISIBLE);
                holder.mImageView9.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public int getLayoutId() {
        // The item layout this template inflates. It must contain every id the holder binds.
        return R.layout.item_community_pic9;
    }

    @Override
    public StreamAdapterUtils.ViewHolder onCreateHolder(@NonNull View view) {
        return createHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        // Casts both arguments, so a holder or item of another type throws ClassCastException.
        bindPhotos((PhotoHolder) holder, (VideoPostData) item);
    }

    @Override
    public void bindItem(@NonNull StreamAdapterUtils.ViewHolder holder, @NonNull StreamItemData item) {
        // Same path as onBindViewHolder, reached through the stream item interface.
        bindPhotos((PhotoHolder) holder, (VideoPostData) item);
    }

    /**
     * Holds the views for one grid item. Its fields are filled by the generated binding class and
     * reset on unbind.
     */
    static class PhotoHolder extends StreamAdapterUtils.ViewHolder {
        @BindView(R.id.pic_9_1) ImageView mImageView1;
        @BindView(R.id.pic_9_2) ImageView mImageView2;
        @BindView(R.id.pic_9_3) ImageView mImageView3;
        @BindView(R.id.pic_9_4) ImageView mImageView4;
        @BindView(R.id.pic_9_5) ImageView mImageView5;
        @BindView(R.id.pic_9_6) ImageView mImageView6;
        @BindView(R.id.pic_9_7) ImageView mImageView7;
        @BindView(R.id.pic_9_8) ImageView mImageView8;
        @BindView(R.id.pic_9_9) ImageView mImageView9;

        @BindView(R.id.mark_1) TextView mMarkView1;
        @BindView(R.id.mark_2) TextView mMarkView2;
        @BindView(R.id.mark_3) TextView mMarkView3;
        @BindView(R.id.mark_4) TextView mMarkView4;
        @BindView(R.id.mark_5) TextView mMarkView5;
        @BindView(R.id.mark_6) TextView mMarkView6;
        @BindView(R.id.mark_7) TextView mMarkView7;
        @BindView(R.id.mark_8) TextView mMarkView8;
        @BindView(R.id.mark_9) TextView mMarkView9;
        @BindView(R.id.mark_more) TextView mMarkMoreView;

        @BindView(R.id.pic123) ConstraintLayout mPic123;
        @BindView(R.id.pic456) ConstraintLayout mPic456;
        @BindView(R.id.pic789) ConstraintLayout mPic789;

        public PhotoHolder(View view) {
            super(view);
        }

        @Override
        public void recycle() {
            // After the base recycle, Glide requests on all nine cells are cleared so a reused
            // holder shows no stale load.
            super.recycle();
            Glide.clear(mImageView1);
            Glide.clear(mImageView2);
            Glide.clear(mImageView3);
            Glide.clear(mImageView4);
            Glide.clear(mImageView5);
            Glide.clear(mImageView6);
            Glide.clear(mImageView7);
            Glide.clear(mImageView8);
            Glide.clear(mImageView9);
        }
    }
}
