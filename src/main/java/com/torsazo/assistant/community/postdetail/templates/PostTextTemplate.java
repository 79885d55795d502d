/*
 * Renders one content item of a post as text, preferring its HTML form and falling back to plain
 * text. The item comes in through the constructor, while bindViewHolder supplies the post whose
 * topics become tappable links coloured light_blue. createViewHolder only inflates the layout and
 * builds the holder; all text is set during binding.
 */
package com.torsazo.assistant.community.postdetail.templates;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.torsazo.assistant.community.SpannableStringUtils;
import com.torsazo.baiding.R;

import mms.BaseTemplate;
import mms.BaseViewHolder;
import mms.HtmlUtils;
import mms.VideoPostData;

public class PostTextTemplate extends BaseTemplate<VideoPostData,
        PostTextTemplate.ViewHolder> {
    private VideoPostData.VideoContentItem content;

    private VideoPostData post;

    public PostTextTemplate(@NonNull Context context, @Nullable VideoPostData videoPostData,
            VideoPostData.VideoContentItem contentItem) {
        super(context, videoPostData);
        this.content = contentItem;
        this.post = videoPostData;
    }

    @NonNull
    @Override
    public ViewHolder createViewHolder(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        View rootView = inflater.inflate(R.layout.layout_post_template_text,
                parent, false);
        return new ViewHolder(rootView);
    }

    @Override
    public void bindViewHolder(@NonNull ViewHolder viewHolder, @NonNull VideoPostData post) {
        if (content == null) {
            return;
        }
        if (!TextUtils.isEmpty(content.htmlContent)) {
            // LinkMovementMethod lets a TextView pass taps on to clickable spans, so it is set
            // before the linked text.
            viewHolder.mText.setMovementMethod(LinkMovementMethod.getInstance());
            // This local shadows the content field, which is why the HTML is read through
            // this.content; from here on, content means the parsed text.
            SpannableStringBuilder content = (SpannableStringBuilder) HtmlUtils.fromHtml(this
                    .content.htmlContent);
            // Topics come from the post passed to bindViewHolder, not from the post field stored
            // by the constructor.
            Spanned result = SpannableStringUtils.linkifyTopics(
                    content, post.topics,
                    context.getResources().getColor(R.color.light_blue),
                    PostTextTemplate::onHtmlLinkClick);
            viewHolder.mText.setText(result);
        } else if (!TextUtils.isEmpty(this.content.content)) {
            viewHolder.mText.setMovementMethod(LinkMovementMethod.getInstance());
            CharSequence text = SpannableStringUtils.ellipsizeWithLinks(
                    this.content.content, post.topics, "",
                    Integer.MAX_VALUE, context.getResources().getColor(R.color.light_blue),
                    PostTextTemplate::onTopicClick);
            viewHolder.mText.setText(text);
        }
    }

    private static void onTopicClick(View view){

    }

    private static void onHtmlLinkClick(View view){

    }



    class ViewHolder extends BaseViewHolder {

        @BindView(R.id.post_content)
        TextView mText;


        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

}
