/*
 * Shows an article card in the stream with a rounded, center-cropped cover image and a title. The
 * bind, bindItem and bindArticle entry points all end in bindArticleContent. It runs the base
 * article binding, sets the card title, then fills the cover and title from the card's article
 * content. The two image transforms are built once in the constructor and reused on every bind,
 * and getImageUrl reports the cover URL of the current card.
 */
package com.torsazo.assistant.ui.cardstream.template;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torsazo.baiding.R;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import mms.ArticleCard;
import mms.BaseArticleTemplate;
import mms.Card;
import mms.ImageTransforms;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

public class CommonArticleTemplate extends BaseArticleTemplate {

    public CommonArticleTemplate(Context context, ArticleCard card) {
        super(context, card);
        // The corner radius is read in pixels from common_card_image_radius, so it follows the
        // screen density.
        cornerTransform = ImageTransforms.roundedCorners(context, context.getResources()
                .getDimensionPixelSize(R.dimen.common_card_image_radius));
        transform = new CenterCrop(context);
    }

    @Override
    public String getTemplateName() {
        return "reusable_template";
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.layout_card_common_article;
    }

    @Override
    protected StreamBaseViewHolder createHolder(@NonNull View view) {
        return newViewHolder(view);
    }

    @Override
    public void bind(@NonNull RecyclerView.ViewHolder holder, @NonNull Object data) {
        bindArticleContent((ViewHolder) holder, (ArticleCard) data);
    }

    @Override
    public void bindItem(@NonNull StreamBaseViewHolder holder, @NonNull Card card) {
        bindArticleContent((ViewHolder) holder, (ArticleCard) card);
    }

    @Override
    public void bindArticle(@NonNull StreamBaseViewHolder holder, @NonNull ArticleCard card) {
        // All three entry points cast to this template's ViewHolder and go to bindArticleContent,
        // so a rebind through any of them draws the same views.
        bindArticleContent((ViewHolder) holder, card);
    }

    protected ViewHolder newViewHolder(@NonNull View view) {
        return new ViewHolder(view);
    }

    protected void bindArticleContent(@NonNull ViewHolder holder, @NonNull ArticleCard data) {
        // Calls the base bindArticle through super so it does not come back into the override
        // above.
        super.bindArticle(holder, data);
        // A card with an icon shows its own name and icon instead of the wiki drawable and title.
        holder.bindTitle(R.drawable.ic_card_wiki, R.string.title_card_wiki, 0xff4a8cf0, data);
        // Only cards of type ARTICLE with articleContent get their cover and title set; other
        // cards keep what the holder showed before.
        if (data.type.equals("ARTICLE") && data.articleContent != null) {
            // The cover is hidden when there is no image URL and shown again when there is one.
            if (TextUtils.isEmpty(data.articleContent.imageUrl)) {
                holder.mCoverImage.setVisibility(View.GONE);
            } else {
                holder.mCoverImage.setVisibility(View.VISIBLE);
            }
            holder.mTitleView.setText(data.articleContent.title);
            // The image is decoded as a bitmap and center-cropped before the corners are rounded.
            // It is cached on disk both as source and transformed, and placed without a fade, with
            // the grey shape showing while it loads.
            Glide.with(holder.itemView.getContext())
                    .load(data.articleContent.imageUrl)
                    .asBitmap()
                    .placeholder(R.drawable.shape_rect_grey)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .transform(transform, cornerTransform)
                    .dontAnimate()
                    .into(holder.mCoverImage);
        }
    }

    /**
     * Set in the constructor and shared by every bind of this template.
     */
    private RoundedCornersTransformation cornerTransform;
    private CenterCrop transform;

    @Override
    public String getImageUrl() {
        // Prefers the article's cover URL. With no data, no article content or an empty URL, the
        // base class answers.
        if (data != null && ((ArticleCard) data).articleContent != null && !TextUtils.isEmpty(((ArticleCard) data).articleContent.imageUrl)) {
            return ((ArticleCard) data).articleContent.imageUrl;
        }
        return super.getImageUrl();
    }

    /**
     * Static, so it holds no reference to the template. Its fields are set and cleared by
     * CommonArticleTemplate$ViewHolder_ViewBinding.
     */
    static class ViewHolder extends StreamBaseViewHolder {

        @BindView(R.id.cover_image)
        ImageView mCoverImage;
        /**
         * This id comes from the com.torsazo.log R class, not the app's.
         */
        @BindView(com.torsazo.log.R.id.title)
        TextView mTitleView;

        ViewHolder(View view) {
            super(view);
        }
    }
}
