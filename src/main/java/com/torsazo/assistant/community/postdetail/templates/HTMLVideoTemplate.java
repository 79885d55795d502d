/*
 * Renders a video row inside a post. bindData first hands the holder to the stream base. When
 * video info is present, it sets a play-button tap that opens HTMLVideoActivity with a page
 * address carrying the encoded video and thumbnail sources, and it shows or hides the duration
 * label. When thumbnail info is present, the thumbnail is loaded with Glide over the placeholder.
 * The placeholder, thumbnail info and video info are fixed at construction and shared by every
 * bind of this template.
 */
package com.torsazo.assistant.community.postdetail.templates;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.torsazo.assistant.community.stream.StreamAdapterUtils;
import com.torsazo.assistant.community.widget.HTMLVideoActivity;
import com.torsazo.baiding.R;

import com.bumptech.glide.Glide;
import mms.StreamTemplate;
import mms.VideoPostData;
import mms.VideoResource;

public class HTMLVideoTemplate extends StreamTemplate {
    private Drawable placeholder;
    /**
     * thumbnailInfo and videoInfo may each be null; for whichever one is missing, bindData skips
     * the view work that depends on it.
     */
    private VideoResource thumbnailInfo;
    private VideoPostData.VideoContentItem videoInfo;

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        com.torsazo.assistant.community.postdetail.templates.HTMLVideoTemplate.ViewHolder holder = createViewHolder(inflater, parent);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object data) {
        bindData(((ViewHolder) holder), ((VideoPostData) data));
    }

    public HTMLVideoTemplate(Context context, VideoPostData data, Drawable placeholder, VideoResource thumbnailInfo, VideoPostData.VideoContentItem videoInfo) {
        super(context, data);
        this.placeholder = placeholder;
        this.thumbnailInfo = thumbnailInfo;
        this.videoInfo = videoInfo;
    }

    @NonNull
    public ViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.item_postdetail_htmlvideo, parent, false));
    }

    public void bindData(@NonNull ViewHolder holder, @NonNull VideoPostData data) {
        super.bindStreamHolder(holder, data);
        if (videoInfo != null) {
            holder.mVideoPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both sources are URI-encoded so they can sit inside the query string. A
                    // missing thumbnail gives an empty image_src value.
                    HTMLVideoActivity.start(mContext, "http://h5.forum.example/forum/index.html?iframe_src=" + Uri.encode(videoInfo.outVideoSrc) + "&image_src=" + (thumbnailInfo == null ? "" : Uri.encode(thumbnailInfo.src)));
                }
            });
            // INVISIBLE rather than GONE keeps the space of the duration label in the layout when
            // there is no duration to show.
            if (TextUtils.isEmpty(this.videoInfo.duration)) {
                holder.mDurationView.setVisibility(View.INVISIBLE);
            } else {
                holder.mDurationView.setVisibility(View.VISIBLE);
                holder.mDurationView.setText(this.videoInfo.duration);
            }
        }
        if (this.thumbnailInfo != null) {
            // centerCrop fills the thumbnail view, and the placeholder drawable shows until the
            // image arrives.
            Glide.with(this.mContext).load(this.thumbnailInfo.src).placeholder(this.placeholder).centerCrop().into(holder.mVideoThumb);
        }
    }

    /**
     * This holder is static, unlike the holders of the other templates here, so it keeps no
     * reference to the template instance.
     */
    static class ViewHolder extends StreamAdapterUtils.RecyclableViewHolder {
        @BindView(R.id.duration)
        TextView mDurationView;
        @BindView(R.id.video_play)
        ImageView mVideoPlay;
        @BindView(R.id.video_thumb)
        public ImageView mVideoThumb;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * After the base recycle step, Glide.clear is called on the thumbnail view of the
         * holder being recycled.
         */
        @Override
        public void recycle() {
            super.recycle();
            Glide.clear(this.mVideoThumb);
        }
    }
}
