/*
 * Renders a video post card. bindData binds the shared post parts through StreamAdapterUtils,
 * sizes the player to the cover's shape, and sets it up with the cover source, a poster image and
 * listeners that share or track. Posts whose content parses to nothing, or that have no cover
 * resource, return before the player is set up. The poster is taken from the first content item of
 * type 3 whose image id resolves to a resource with a non-empty src; if there is none, an empty
 * string is passed.
 */
package com.torsazo.assistant.community.stream.templates;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.torsazo.assistant.community.stream.StreamAdapterUtils;
import com.torsazo.baiding.R;
import com.torsazo.video.view.TicVideoView;

import java.util.List;

import mms.BaseVideoTemplate;
import mms.DisplayUtils;
import mms.StreamActionHandler;
import mms.StreamItemData;
import mms.StreamTemplateCallback;
import mms.Tracker;
import mms.TemplateUtils;
import mms.VideoPostData;
import mms.VideoResource;

public class VideoPostTemplate extends BaseVideoTemplate {


    private StreamActionHandler streamHelper;

    /**
     * Static, so the holder keeps no reference to the template that created it.
     */
    static class VideoHolder extends StreamAdapterUtils.ViewHolder {
        @BindView(R.id.video_player_view)
        public TicVideoView mVideoView;

        public VideoHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public StreamAdapterUtils.ViewHolder onCreateViewHolder(@NonNull View layout) {
        return createViewHolder(layout);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder,
                                 @NonNull Object data) {
        // Both bind overloads cast and delegate to bindData. The holder must be a VideoHolder and
        // the data a VideoPostData, or a ClassCastException is thrown.
        bindData((VideoHolder) holder, (VideoPostData) data);
    }

    @Override
    public void onBindViewHolder(@NonNull StreamAdapterUtils.ViewHolder holder,
                                 @NonNull StreamItemData data) {
        bindData((VideoHolder) holder, (VideoPostData) data);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_stream_template_video;
    }

    public VideoPostTemplate(@NonNull Context context, @Nullable VideoPostData videoData,
                             StreamTemplateCallback callback, StreamActionHandler streamHelper,
                             boolean isCompact) {
        super(context, videoData, isCompact, callback);

        this.streamHelper = streamHelper;
    }

    protected VideoHolder createViewHolder(@NonNull View layout) {
        return new VideoHolder(layout);
    }

    public void bindData(@NonNull VideoHolder holder, @NonNull VideoPostData data) {
        super.bindView(holder, data);

        List<VideoPostData.VideoContentItem> contents = TemplateUtils.parseContents(data.content);

        // Returning here skips StreamAdapterUtils.bind too, so such a post gets only the base
        // bindView.
        if (contents == null || contents.size() == 0) {
            return;
        }
        StreamAdapterUtils.bind(holder, data, streamHelper, callback, isCompact);

        holder.mVideoView.setVisibility(View.VISIBLE);

        String posterUrl;
        VideoResource cover = TemplateUtils.getCover(data.resources);

        // Stays empty unless the loop below finds a usable resource.
        posterUrl = "";
        for (VideoPostData.VideoContentItem element : contents) {
            if (element.type != 3) {
                continue;
            }
            VideoResource resource = TemplateUtils.getResource(data.resources,
                    element.imageId);
            if (resource == null || TextUtils.isEmpty(resource.src)) {
                continue;
            }
            posterUrl = resource.src;
            break;
        }

        if (cover == null) {
            return;
        }

        // A square cover is not vertical and so takes the width-first branch below. A zero width
        // or height leaves ratio at 1.
        boolean isVertical = cover.height > cover.width;
        float ratio = 1;
        if (cover.height != 0 && cover.width != 0) {
            ratio = cover.width / (float) cover.height;
        }

        FrameLayout.LayoutParams vparams = (FrameLayout.LayoutParams) holder.mVideoView
                .getLayoutParams();
        int maxLength = DisplayUtils.dpToPx(context, 180.0F);
        int minLength = DisplayUtils.dpToPx(context, 80.0F);
        // Example: a 720 by 1280 cover gives ratio 0.5625. If 180dp is 540px and 80dp is 240px,
        // the height is 540 and the width is (int)(540 * 0.5625) = 303. That is above 240, so 303
        // stays.
        if (isVertical) {
            vparams.height = maxLength;
            int height = (int) (vparams.height * ratio);
            int width = height < minLength ? minLength : height;
            vparams.width = width;
        } else {
            // Example: a 1280 by 720 cover gives ratio about 1.778, so the width is 540 and the
            // height is (int)(540 / 1.778) = 303. Any height below minLength is raised to
            // minLength.
            vparams.width = maxLength;
            int height = (int) (vparams.width / ratio);
            height = height < minLength ? minLength : height;
            vparams.height = height;
        }


        holder.mVideoView.setStreamMode(true);
        Drawable placeHolder = context.getResources().getDrawable(R.drawable.forum_photo_post_place);

        holder.mVideoView.setUp(
                cover.src,
                posterUrl,
                placeHolder,
                "",
                new TicVideoView.EventListener() {
                    @Override
                    public void onShareClick() {
                        // Share goes through the callback with this post. Error and reset both log
                        // the same forum_video_detail event with the page name, and play logs a
                        // video event with share data built from the post.
                        callback.onShare(data);
                    }

                    @Override
                    public void onError() {
                        Tracker.getInstance().category("forum")
                                .onCreate("forum_video_detail",
                                        callback.getPageName());
                    }

                    @Override
                    public void onReset() {
                        Tracker.getInstance().category("forum")
                                .onCreate("forum_video_detail",
                                        callback.getPageName());

                    }

                    @Override
                    public void onPlayClick() {
                        Tracker.getInstance().track("forum",
                                "video",
                                "forum_recommend",
                                callback.getPageName(),
                                TemplateUtils.buildShareData(data));
                    }
                },
                false);
    }

}
