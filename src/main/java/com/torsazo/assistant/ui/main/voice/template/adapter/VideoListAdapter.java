/*
 * Shows video entries with a preview image, a title and a score, and opens each entry's web URL in
 * BrowserActivity when its row is tapped. The constructor builds two Glide transformations once: a
 * circle crop on Glide's bitmap pool and rounded corners sized from a dimension resource. Every
 * bind reuses them. onBindViewHolder loads the image URL as a bitmap through both transformations
 * and shows video_preview_default while loading and on error. It falls back to a fixed string when
 * the score is empty.
 */
package com.torsazo.assistant.ui.main.voice.template.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.torsazo.assistant.ui.browser.BrowserActivity;
import com.torsazo.baiding.R;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import com.bumptech.glide.Glide;
import jp.wasabeef.glide.transformations.CropCircleTransformation;
import mms.VideoResponse;
import mms.BaseViewHolder;
import mms.BaseListAdapter;
import mms.ImageTransforms;
import mms.LogBuilder;

public class VideoListAdapter extends BaseListAdapter<VideoResponse.VideoInfo, VideoListAdapter.ViewHolder> {
    private RoundedCornersTransformation cornerTransform;
    private CropCircleTransformation imageTransform;

    public VideoListAdapter(@NonNull Context context, @NonNull VideoResponse.VideoInfo[] videos) {
        super(context, videos);
        // The corner radius is the common_card_image_radius dimension converted to whole pixels.
        this.cornerTransform = ImageTransforms.roundedCorners(context, context.getResources().getDimensionPixelSize(R.dimen.common_card_image_radius));
        this.imageTransform = new CropCircleTransformation(Glide.get(context).getBitmapPool());
    }

    @NonNull
    @Override
    public VideoListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(this.inflater.inflate(R.layout.layout_template_video_item, parent, false));
    }

    @Override
    public void onBindViewHolder(VideoListAdapter.ViewHolder viewHolder, int position) {
        super.onBindViewHolder(viewHolder, position);
        final VideoResponse.VideoInfo videoInfo = ((VideoResponse.VideoInfo[]) this.items)[position];
        // Taken from the row view and captured, together with webUrl, by the click listener, so a
        // click opens the URL of the video bound at that time.
        final Context context = viewHolder.itemView.getContext();
        final String webUrl = videoInfo.getWebUrl();
        // The transformations run in the order given, circle crop and then rounded corners.
        // Calling into on the reused ImageView replaces any earlier load request for it.
        Glide.with(context).load(videoInfo.getImageUrl()).asBitmap().placeholder(R.drawable.video_preview_default).error(R.drawable.video_preview_default).transform(this.imageTransform, this.cornerTransform).into(viewHolder.preview);
        viewHolder.title.setText(videoInfo.getTitle());
        // A null or empty score shows the video_no_score text instead.
        if (TextUtils.isEmpty(videoInfo.getScore())) {
            viewHolder.score.setText(R.string.video_no_score);
        } else {
            viewHolder.score.setText(videoInfo.getScore());
        }
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                VideoListAdapter.this.openWebPage(context, webUrl);
            }
        });
    }

    private void openWebPage(Context context, String url) {
        // The URL is logged under the tag "VideoListAdapter" before BrowserActivity starts with
        // it.
        LogBuilder.tag("VideoListAdapter").log("webPageUrl: " + url);
        BrowserActivity.start(context, url);
    }

    /**
     * The annotated fields are assigned by VideoListAdapter$ViewHolder_ViewBinding.
     */
    static class ViewHolder extends BaseViewHolder {
        @BindView(R.id.preview)
        ImageView preview;
        @BindView(R.id.score)
        TextView score;
        @BindView(com.torsazo.log.R.id.title)
        TextView title;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
