/*
 * Renders a stream card for an externally hosted video. The base template binds shared post data,
 * StreamAdapterUtils.bind fills the common card views, and this class then wires the play button,
 * duration label and cover thumbnail. The video item and cover image are fixed per template at
 * construction, not read from the bound data. Tapping play opens HTMLVideoActivity on a web page
 * URL that carries the encoded video source and cover address as query parameters.
 */
package com.torsazo.assistant.community.stream.templates;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.torsazo.assistant.community.stream.StreamAdapterUtils;
import com.torsazo.assistant.community.widget.HTMLVideoActivity;
import com.torsazo.baiding.R;

import mms.BaseVideoTemplate;
import com.bumptech.glide.Glide;
import mms.ImageTransforms;
import jp.wasabeef.glide.transformations.CropCircleTransformation;
import mms.StreamActionHandler;
import mms.StreamTemplateCallback;
import mms.VideoPostData;
import mms.VideoResource;

public class HTMLVideoTemplate
        extends BaseVideoTemplate<VideoPostData, HTMLVideoTemplate.HTMLVideoHolder> {

    private StreamActionHandler config;
    /**
     * Cover image for the thumbnail and the page URL; when null no thumbnail is loaded and
     * image_src is left empty.
     */
    private VideoResource image;
    /**
     * When null, the play button gets no listener and the duration label is left untouched.
     */
    private VideoPostData.VideoContentItem videoInfo;

    public HTMLVideoTemplate(
            @NonNull Context context,
            @Nullable VideoPostData data,
            StreamTemplateCallback callback,
            StreamActionHandler config,
            boolean isDeletable,
            VideoResource videoImage,
            VideoPostData.VideoContentItem videoInfo
    ) {
        super(context, data, isDeletable, callback);
        this.config = config;
        this.image = videoImage;
        this.videoInfo = videoInfo;
    }

    @Override
    protected HTMLVideoHolder createViewHolder(@NonNull View itemView) {
        return new HTMLVideoHolder(itemView);
    }

    @Override
    public void bindData(@NonNull HTMLVideoHolder holder, @NonNull VideoPostData data) {
        super.bindData(holder, data);
        // Binds the template's item field cast to VideoPostData, not the data argument.
        StreamAdapterUtils.bind(
                holder,
                (VideoPostData) item,
                config,
                callback,
                deletable
        );
        if (videoInfo != null) {
            // The listener reads videoInfo and image when tapped; Uri.encode escapes characters
            // such as & and = so a source like a?b=1&c=2 stays a single iframe_src value.
            holder.mVideoPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Plays the external video inside a web page that embeds it with its cover image.
                    String url = "http://h5.community.example/forum/index.html?" +
                            "iframe_src=" + Uri.encode(videoInfo.outVideoSrc) +
                            "&image_src=" + (image == null ? "" : Uri.encode(image.src));
                    HTMLVideoActivity.start(context, url);
                }
            });

            // INVISIBLE rather than GONE keeps the label's space in the layout when the duration
            // is null or empty.
            if (!TextUtils.isEmpty(videoInfo.duration)) {
                holder.mDurationView.setVisibility(View.VISIBLE);
                holder.mDurationView.setText(videoInfo.duration);
            } else {
                holder.mDurationView.setVisibility(View.INVISIBLE);
            }
        }
        if (image != null) {
            // Loads the cover as a bitmap with a solid color placeholder, then crops it to a
            // circle and rounds its corners by common_card_image_radius, in that order.
            Glide.with(context)
                    .load(image.src)
                    .asBitmap()
                    .placeholder(new ColorDrawable(context.getResources().getColor(R.color.picker_common_primary)))
                    .transform(
                            new CropCircleTransformation(Glide.get(context).getBitmapPool()),
                                    ImageTransforms.roundedCorners(
                                            context,
                                            context.getResources().getDimensionPixelSize(R.dimen.common_card_image_radius)
                                    )
                    )
                    .into(holder.mVideoThumb);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_community_htmlvideo;
    }

    static class HTMLVideoHolder extends StreamAdapterUtils.ViewHolder {
        @BindView(R.id.video_thumb)
        public ImageView mVideoThumb;

        @BindView(R.id.video_play)
        ImageView mVideoPlay;

        @BindView(R.id.duration)
        TextView mDurationView;

        public HTMLVideoHolder(View itemView) {
            super(itemView);
        }
    }
}
