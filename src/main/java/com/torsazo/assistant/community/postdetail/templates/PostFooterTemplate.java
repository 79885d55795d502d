/*
 * Builds the footer row of a post detail page from a VideoPostData. The row has an optional
 * read-original link that opens the source URL in BrowserActivity, an optional location with its
 * icon, and an optional source line. All of this is decided in createViewHolder from the
 * template's data, while bindViewHolder does nothing. The footer therefore shows the data as it
 * was when the holder was created.
 */
package com.torsazo.assistant.community.postdetail.templates;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.torsazo.assistant.ui.browser.BrowserActivity;
import com.torsazo.baiding.R;

import mms.BaseTemplate;
import mms.BaseViewHolder;
import mms.VideoPostData;

public class PostFooterTemplate extends BaseTemplate<VideoPostData,
        PostFooterTemplate.ViewHolder> {


    public PostFooterTemplate(@NonNull Context context, @Nullable VideoPostData videoPostData) {
        super(context, videoPostData);
    }

    @NonNull
    @Override
    public ViewHolder createViewHolder(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        View rootView = inflater.inflate(R.layout.layout_post_template_post_footer,
                parent, false);
        ViewHolder viewHolder = new ViewHolder(rootView);
        // A null or empty sourceUrl hides the link, and no click listener is attached in that
        // case.
        if (!TextUtils.isEmpty(data.sourceUrl)) {
            viewHolder.mReadOriginArticle.setVisibility(View.VISIBLE);
            viewHolder.mReadOriginArticle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener reads data.sourceUrl when the click happens rather than copying
                    // it here, so it opens whatever the field holds at that moment.
                    BrowserActivity.start(context, data.sourceUrl);
                }
            });
        } else {
            viewHolder.mReadOriginArticle.setVisibility(View.GONE);
        }
        // Text and icon are shown or hidden together, so the icon does not appear without a
        // location.
        if (!TextUtils.isEmpty(data.location)) {
            viewHolder.mLocationTv.setVisibility(View.VISIBLE);
            viewHolder.mLocationIcon.setVisibility(View.VISIBLE);
            viewHolder.mLocationTv.setText(data.location);
        } else {
            viewHolder.mLocationTv.setVisibility(View.GONE);
            viewHolder.mLocationIcon.setVisibility(View.GONE);
        }
        if(!TextUtils.isEmpty(data.source)) {
            viewHolder.mSourceView.setVisibility(View.VISIBLE);
            viewHolder.mSourceView.setText(context.getString(R.string.post_source, data.source));
        } else {
            // INVISIBLE, unlike the GONE used for the other views, keeps the source view's space
            // in the layout when there is no source.
            viewHolder.mSourceView.setVisibility(View.INVISIBLE);
        }
        return viewHolder;
    }

    @Override
    public void bindViewHolder(@NonNull ViewHolder viewHolder, @NonNull VideoPostData video) {

    }

    class ViewHolder extends BaseViewHolder {
        @BindView(R.id.read_origin_article)
        TextView mReadOriginArticle;

        @BindView(R.id.location_tv)
        TextView mLocationTv;

        @BindView(R.id.location_image)
        ImageView mLocationIcon;

        @BindView(R.id.source_text)
        TextView mSourceView;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

}
