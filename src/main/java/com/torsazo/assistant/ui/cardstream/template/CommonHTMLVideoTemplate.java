/*
 * Renders a stream card with video content. All three public bind methods cast their holder and
 * item and lead to bindVideoContent. That method runs the parent item binding, sets a fixed wiki
 * header, and fills the text and thumbnail only for VIDEO cards with videoContent. The generated
 * binding class injects the holder's views. createHolder delegates to the protected
 * createViewHolder, which can be overridden to return another holder.
 */
package com.torsazo.assistant.ui.cardstream.template;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torsazo.assistant.ui.widget.ArticleTextView;
import com.torsazo.baiding.R;

import mms.HtmlCard;
import mms.HtmlCardTemplate;
import com.bumptech.glide.Glide;
import mms.StreamCard;

/**
 * This is a common template for video with html content
 */
public class CommonHTMLVideoTemplate extends HtmlCardTemplate {
    static class ViewHolder extends CardStreamBaseTemplate.StreamBaseViewHolder {
        // 文章内容
        @BindView(R.id.title)
        ArticleTextView mContentTv;
        // 视频缩略图
        @BindView(R.id.video_thumb)
        ImageView mVideoThumb;
        // 视频播放按钮
        @BindView(R.id.video_play)
        ImageView mPlayView;

        ViewHolder(View view) {
            super(view);
        }
    }

    protected CommonHTMLVideoTemplate() {
        super(null, null);
    }

    @Override
    public void bind(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        // The casts throw ClassCastException if the holder did not come from createHolder or the
        // item is not an HtmlCard.
        bindVideoContent((ViewHolder) holder, (HtmlCard) item);
    }

    @Override
    public void bindCard(@NonNull CardStreamBaseTemplate.StreamBaseViewHolder holder, @NonNull StreamCard card) {
        bindVideoContent((ViewHolder) holder, (HtmlCard) card);
    }

    @Override
    public void bindItem(@NonNull CardStreamBaseTemplate.StreamBaseViewHolder holder, @NonNull HtmlCard card) {
        bindVideoContent((ViewHolder) holder, card);
    }

    @Override
    protected CardStreamBaseTemplate.StreamBaseViewHolder createHolder(@NonNull View view) {
        return createViewHolder(view);
    }

    protected ViewHolder createViewHolder(@NonNull View view) {
        return new ViewHolder(view);
    }

    protected void bindVideoContent(@NonNull ViewHolder holder, @NonNull HtmlCard card) {
        super.bindItem(holder, card);
        int titleRes = R.string.title_card_wiki;
        int headerColor = 0xff4a8cf0;
        holder.bindTitle(R.drawable.ic_card_wiki, titleRes, headerColor, card);
        // type must be non-null. For other types, or a null videoContent, the text and thumbnail
        // are left as they were before.
        if (card.type.equals("VIDEO")) {
            if (card.videoContent != null) {
                // 正文内容
                if (TextUtils.isEmpty(card.videoContent.content)) {
                    holder.mContentTv.setVisibility(View.GONE);
                } else {
                    holder.mContentTv.setVisibility(View.VISIBLE);
                    holder.mContentTv.setContentText(card.videoContent.content);
                }
                // 视频缩略图
                if (card.videoContent.thumbnails.isEmpty()) {
                    holder.mVideoThumb.setImageResource(R.drawable.shape_rect_grey);
                } else {
                    // Glide shows the grey rectangle until the bitmap arrives, caches source and
                    // result on disk, and center-crops into the view.
                    Glide.with(holder.itemView.getContext())
                            .load(card.videoContent.thumbnails.get(0).url)
                            .asBitmap()
                            .placeholder(R.drawable.shape_rect_grey)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .centerCrop()
                            .into(holder.mVideoThumb);
                }
            }
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.layout_card_common_html_video;
    }

    @Override
    public String getTemplateKey() {
        return "reusable_template";
    }
}
