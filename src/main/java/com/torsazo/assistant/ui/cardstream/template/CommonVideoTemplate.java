/*
 * Renders a video card in the card stream. All three bind entry points lead into fillVideoCard. It
 * sets the title bar, shows or hides the text, and picks the last video and last image media
 * items. It then sizes the player from the image's proportions and hands both URLs to the player.
 * getImageUrl returns the first usable image URL in the media list, or falls back to the parent's
 * value.
 */
package com.torsazo.assistant.ui.cardstream.template;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.torsazo.assistant.ui.widget.ArticleTextView;
import com.torsazo.baiding.R;
import com.torsazo.video.view.TicVideoView;

import mms.BaseCard;
import mms.BaseVideoCardTemplate;
import mms.DisplayUtils;
import mms.VideoCard;

public class CommonVideoTemplate extends BaseVideoCardTemplate {

    /**
     * Solid-colour background given to the player on each setUp; it is created once in the
     * constructor and shared by every bind.
     */
    private ColorDrawable backgroundDrawable;

    @Override
    public void bindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object object) {
        fillVideoCard((ViewHolder) holder, (VideoCard) object);
    }

    @Override
    public void bindBaseHolder(@NonNull CardStreamBaseTemplate.StreamBaseViewHolder holder, @NonNull BaseCard card) {
        fillVideoCard((ViewHolder) holder, (VideoCard) card);
    }

    @Override
    public void bindVideoHolder(@NonNull CardStreamBaseTemplate.StreamBaseViewHolder holder, @NonNull VideoCard card) {
        fillVideoCard((ViewHolder) holder, card);
    }

    @Override
    protected CardStreamBaseTemplate.StreamBaseViewHolder createHolder(@NonNull View itemView) {
        return newViewHolder(itemView);
    }

    static class ViewHolder extends CardStreamBaseTemplate.StreamBaseViewHolder {
        @BindView(R.id.title)
        ArticleTextView mContentTv;
        @BindView(com.torsazo.baiding.R.id.video_player_view)
        TicVideoView mVideoView;

        ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public CommonVideoTemplate(Context context, VideoCard data) {
        super(context, data);
        backgroundDrawable = new ColorDrawable(context.getResources().getColor(R.color.picker_common_primary));
    }

    protected ViewHolder newViewHolder(@NonNull View itemView) {
        return new ViewHolder(itemView);
    }

    protected void fillVideoCard(@NonNull ViewHolder holder, @NonNull VideoCard card) {
        super.bindVideoHolder(holder, card);
        holder.bindTitle(R.drawable.ic_card_wiki, R.string.title_card_wiki, 0xFF4A8CF0, card);
        // card.type must not be null here, or equals throws. A card whose type is not exactly
        // "VIDEO", or that has no videoContent, gets only the parent bind and the title.
        if (card.type.equals("VIDEO") && card.videoContent != null) {

            if (TextUtils.isEmpty(card.videoContent.text)) {
                holder.mContentTv.setVisibility(View.GONE);
            } else {
                holder.mContentTv.setVisibility(View.VISIBLE);
                holder.mContentTv.setContentText(card.videoContent.text);
            }

            if (card.videoContent.mediaList != null && card.videoContent.mediaList.size() > 0) {
                VideoCard.MediaItem videoSource = null;
                VideoCard.MediaItem imageSource = null;
                // Later items win, so with two video items the second is used. Items with no mime
                // type are skipped, and a type containing both "video" and "image" counts as
                // video.
                for (VideoCard.MediaItem rect : card.videoContent.mediaList) {
                    if (rect == null || TextUtils.isEmpty(rect.mimeType)) {
                        continue;
                    }
                    if (rect.mimeType.contains("video")) {
                        videoSource = rect;
                        continue;
                    }
                    if (rect.mimeType.contains("image")) {
                        imageSource = rect;
                    }
                }
                // Without a video item the method returns before touching the layout params. The
                // player's size and source stay as they were before this bind.
                if (videoSource == null) {
                    return;
                }

                // Without a usable image the ratio stays 1 and the else branch below is taken:
                // width 180 dp and height 180/1 = 180 dp, a square.
                boolean isHorizontal = false;
                float imageWidthHeightRatio = 1;

                if (imageSource != null) {
                    // isHorizontal is set when the image is taller than it is wide. A zero width
                    // or height leaves the ratio at 1.
                    isHorizontal = imageSource.height > imageSource.width;
                    if (imageSource.height != 0 && imageSource.width != 0) {
                        imageWidthHeightRatio = imageSource.width / (float) imageSource.height;
                    }
                }

                // The cast requires the player's parent to be a FrameLayout. The params object is
                // changed in place.
                FrameLayout.LayoutParams videoViewLayoutParams = (FrameLayout.LayoutParams) holder.mVideoView.getLayoutParams();

                int maxDimenPx = DisplayUtils.dpToPx(context, 180);
                int minDimenPx = DisplayUtils.dpToPx(context, 120);

                // Taller images get a fixed height, very wide ones fill the row, the rest a fixed width
                if (isHorizontal) {
                    // For a 720x1280 image: ratio 0.5625, height 180 dp, width about 101 dp, which
                    // is raised to the 120 dp floor.
                    videoViewLayoutParams.height = maxDimenPx;
                    videoViewLayoutParams.width = (int) (videoViewLayoutParams.height * imageWidthHeightRatio);
                    if (videoViewLayoutParams.width < minDimenPx) {
                        videoViewLayoutParams.width = minDimenPx;
                    }
                } else {
                    // For 1920x600 the ratio is 3.2, above 2.79, so the player spans the full
                    // width at 120 dp tall. For 1280x720 the ratio is 1.78, giving width 180 dp
                    // and height about 101 dp, which is raised to 120 dp.
                    if (imageWidthHeightRatio > 2.79F) {
                        videoViewLayoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
                        videoViewLayoutParams.height = minDimenPx;
                    } else {
                        videoViewLayoutParams.width = maxDimenPx;
                        videoViewLayoutParams.height = (int) (videoViewLayoutParams.width / imageWidthHeightRatio);
                        if (videoViewLayoutParams.height < minDimenPx) {
                            videoViewLayoutParams.height = minDimenPx;
                        }
                    }
                }
                holder.mVideoView.setStreamMode(true);
                // An empty string is passed as the cover URL when there is no image item.
                holder.mVideoView.setUp(
                        videoSource.url,
                        imageSource == null ? "" : imageSource.url,
                        backgroundDrawable,
                        "",
                        null,
                        false
                );
            }
        }
    }

    @Override
    public String getImageUrl() {
        // Unlike fillVideoCard, which keeps the last image item, this returns the first image item
        // whose URL is non-empty.
        if (data != null && ((VideoCard) data).videoContent != null && ((VideoCard) data).videoContent.mediaList != null
                && ((VideoCard) data).videoContent.mediaList.size() > 0) {
            for (VideoCard.MediaItem rect : ((VideoCard) data).videoContent.mediaList) {
                if (rect != null && !TextUtils.isEmpty(rect.mimeType) && rect.mimeType.contains("image") && !TextUtils
                  .isEmpty(rect.url)) {
                    return rect.url;
                }
            }
        }
        return super.getImageUrl();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.layout_card_common_video;
    }

    @Override
    public String getTemplateName() {
        return "reusable_template";
    }


}
