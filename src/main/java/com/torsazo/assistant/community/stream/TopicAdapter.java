/*
 * Shows a list of topics, each with its name, description, an icon loaded through Glide and a rank
 * badge on the first three rows. A row click passes the position and topic to an optional
 * listener. setTopics replaces the backing list, addTopics appends to it, and both redraw the
 * whole list. The showEnter flag hides or shows the enter view on every row.
 */
package com.torsazo.assistant.community.stream;

import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.torsazo.baiding.R;

import java.util.ArrayList;
import java.util.List;

import mms.BaseViewHolder;
import jp.wasabeef.glide.transformations.CropCircleTransformation;
import mms.DisplayUtils;
import com.bumptech.glide.Glide;
import mms.RoundedTransformation;
import mms.Topic;

public class TopicAdapter extends RecyclerView.Adapter<TopicAdapter.ViewHolder> {
  private List<Topic> topics = new ArrayList<>(20);
  private OnTopicClickListener listener;
  /**
   * Stays true when the one-argument constructor is used.
   */
  private boolean showEnter = true;

  public TopicAdapter(OnTopicClickListener listener) {
    this.listener = listener;
  }

  public TopicAdapter(boolean showEnter, OnTopicClickListener listener){
    this.showEnter = showEnter;
    this.listener = listener;
  }

  @MainThread
  public void setTopics(List<Topic> topics) {
    // Keeps the given list itself, so a later addTopics appends into the caller's list. A null
    // list would make getItemCount throw.
    this.topics = topics;
    notifyDataSetChanged();
  }

  @MainThread
  public void addTopics(List<Topic> topics) {
    this.topics.addAll(topics);
    notifyDataSetChanged();
  }

  @Override
  @NonNull
  public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    return createTopicViewHolder(parent, viewType);
  }

  @NonNull
  public ViewHolder createTopicViewHolder(@NonNull ViewGroup parent, int viewType) {
    return new ViewHolder(
        LayoutInflater.from(parent.getContext()).inflate(
            R.layout.item_community_topic, parent, false
        )
    );
  }

  @Override
  public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
    bindTopic(holder, position);
  }

  public void bindTopic(@NonNull ViewHolder holder, int position) {
    final Topic topic = topics.get(position);
    // The listener receives the position and topic captured when this row was bound.
    holder.itemView.setOnClickListener(v -> this.onTopicItemClicked(position, topic,
        v));
    holder.title.setText(topic.name);
    holder.message.setText(topic.description);

    int cornerRadius = DisplayUtils.dpToPx(holder.itemView.getContext(), 3f);
    // A remote icon is loaded as a bitmap, cropped to a circle and then rounded, with the default
    // drawable shown while it loads. Without a source, the default drawable is set directly, which
    // also replaces any icon left on a recycled row.
    if (topic.resource != null && topic.resource.src != null) {
      Glide.with(holder.itemView.getContext())
          .load(topic.resource.src)
          .asBitmap()
          .placeholder(R.drawable.ic_community_default_topic)
          .transform(
          new CropCircleTransformation(Glide.get(holder.itemView.getContext()).getBitmapPool()),
          new RoundedTransformation(holder.itemView.getContext(), cornerRadius)
      )
          .into(holder.mTopicIcon);
    } else {
      holder.mTopicIcon.setImageResource(R.drawable.ic_community_default_topic);
    }
    int[] icons = new int[]{
        R.drawable.ic_community_topic_top1,
        R.drawable.ic_community_topic_top2,
        R.drawable.ic_community_topic_top3
    };
    // Rows 0, 1 and 2 get the top1, top2 and top3 badges. Later rows hide the badge with
    // INVISIBLE, which keeps its space so the text stays aligned.
    if (position < icons.length) {
      holder.top.setVisibility(View.VISIBLE);
      holder.top.setImageResource(icons[position]);
    } else {
      holder.top.setVisibility(View.INVISIBLE);
    }
    holder.enter.setVisibility(showEnter ? View.VISIBLE : View.GONE);
  }

  private void onTopicItemClicked(int position, Topic topic, View v) {
    if (listener != null) {
      listener.onTopicClicked(position, topic);
    }
  }
  @Override
  public int getItemViewType(int position) {
    return super.getItemViewType(position);
  }

  @Override
  public int getItemCount() {
    return topics.size();
  }

  /**
   * Its fields are filled by TopicAdapter$ViewHolder_ViewBinding from the row inflated in
   * createTopicViewHolder.
   */
  static class ViewHolder extends BaseViewHolder {
    @BindView(R.id.topic_icon)
    ImageView mTopicIcon;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.message)
    TextView message;
    @BindView(R.id.top)
    ImageView top;
    @BindView(R.id.enter)
    View enter;

    public ViewHolder(View itemView) {
      super(itemView);
    }
  }

  public interface OnTopicClickListener {
    void onTopicClicked(int position, Topic topic);
  }
}
