/*
 * Renders a recommended topic row showing its name, description, icon and participant count, and
 * opens the topic stream on tap. onBindViewHolder casts its arguments and passes them to
 * bindTopic. A tap sends a tracking event, then starts the topic activity with the template's
 * context.
 */
package com.torsazo.assistant.community.stream.templates;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.torsazo.assistant.community.stream.TopicStreamActivity;
import com.torsazo.baiding.R;

import mms.BaseViewHolder;
import jp.wasabeef.glide.transformations.CropCircleTransformation;
import mms.DisplayUtils;
import com.bumptech.glide.Glide;
import mms.RoundedCornerTransformation;
import mms.StreamTemplate;
import mms.TopicData;
import mms.Tracker;

public class TopicTemplate extends StreamTemplate {
    public TopicTemplate(@NonNull Context context, @Nullable TopicData data) {
        super(context, data);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup parent) {
        return createViewHolder(layoutInflater, parent);
    }

    @NonNull
    public ViewHolder createViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup parent) {
        // Inflates with the parent's context rather than the inflater passed in. Passing false
        // leaves attaching to the RecyclerView.
        return new ViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_community_recommend_topic, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        bindTopic((ViewHolder) holder, (TopicData) item);
    }

    public void bindTopic(@NonNull ViewHolder holder, @NonNull TopicData topic) {

        // The listener is replaced on every bind and captures this topic, so a reused row opens
        // the topic it now shows.
        holder.itemView.setOnClickListener(view -> onTopicClicked(topic, view));

        holder.title.setText(topic.name);
        holder.message.setText(topic.description);

        // A 3dp corner radius, converted to pixels for the rounded-corner transformation.
        int RADIUS = DisplayUtils.dpToPx(holder.itemView.getContext(), 3.0F);
        // The icon is loaded only when the resource and its src are non-null; otherwise the
        // default topic drawable is set directly.
        if (topic.resource != null && topic.resource.src != null) {
            // Loaded as a bitmap, cropped to a circle and then rounded, with the default drawable
            // as placeholder while loading.
            Glide.with(holder.itemView.getContext()).load(topic.resource.src).asBitmap()
                    .placeholder(R.drawable.ic_community_default_topic)
                    .transform(new CropCircleTransformation(Glide.get(holder.itemView.getContext()).getBitmapPool()),
                            new RoundedCornerTransformation(holder.itemView.getContext(), RADIUS))
                    .into(holder.mTopicIcon);
        } else {
            holder.mTopicIcon.setImageResource(R.drawable.ic_community_default_topic);
        }
        // The count text comes from a format string filled with the topic's participant number.
        holder.numView.setText(context.getString(R.string.community_pgc_topic_num, topic.partakeNum));
        // The rank badge is hidden on every bind.
        holder.top.setVisibility(View.INVISIBLE);
        int[] tops = {R.drawable.ic_community_topic_top1,
                R.drawable.ic_community_topic_top2,
                R.drawable.ic_community_topic_top3};
    }

    private void onTopicClicked(TopicData topic, View view) {
        // The tracking event is sent before the activity starts.
        Tracker.getInstance().trackEvent("forum", "topic_list_click", "forum_recommend", null, null);
        TopicStreamActivity.start(this.context, topic);
    }

    /**
     * An inner, non-static class, so each holder keeps a reference to its template.
     */
    class ViewHolder extends BaseViewHolder {
        @BindView(R.id.topic_icon) ImageView mTopicIcon;
        @BindView(R.id.title) TextView title;
        @BindView(R.id.message) TextView message;
        @BindView(R.id.top) ImageView top;
        @BindView(R.id.num) TextView numView;

        public ViewHolder(View view) {
            super(view);
        }
    }
}
