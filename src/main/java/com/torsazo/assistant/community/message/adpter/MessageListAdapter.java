/*
 * Shows community messages, one inflated row per bean. Each row has the sender's avatar, name and
 * time, the message text and a summary of the related post. The list type, fixed at construction,
 * chooses between a comment with a reply button and plain content. Tapping the avatar opens the
 * sender's moments. Tapping reply opens the post detail at that comment, with the ids parsed from
 * strings first.
 */
package com.torsazo.assistant.community.message.adpter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.torsazo.assistant.community.data.MessageBean;
import com.torsazo.assistant.community.message.UserMomentActivity;
import com.torsazo.assistant.community.postdetail.PostDetailActivity;
import com.torsazo.assistant.community.stream.StreamAdapterUtils;
import com.torsazo.baiding.R;

import java.util.List;

import mms.AvatarTransformation;
import mms.BaseViewHolder;
import mms.DateUtils2;
import mms.IconSpanUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class MessageListAdapter extends RecyclerView.Adapter {

    /**
     * Value 2 selects the comment-and-reply layout. Any other value shows the plain content and
     * hides the button.
     */
    private int listType;
    private Context context;
    /**
     * Null until setMessages is called. getItemCount reports zero meanwhile, so no row is bound.
     */
    private List<MessageBean> beans;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createItemHolder builds only this adapter's ViewHolder, whatever
        // the view type.
        bindItemHolder((ViewHolder) holder, position);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public MessageListAdapter(Context context, int listType) {
        super();
        this.listType = listType;
        this.context = context;
    }

    /**
     * Keeps the caller's list reference and redraws every row.
     */
    public void setMessages(List<MessageBean> beans) {
        this.beans = beans;
        notifyDataSetChanged();
    }

    @NonNull
    public MessageListAdapter.ViewHolder createItemHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_message_item, parent, false));
    }

    public void bindItemHolder(@NonNull MessageListAdapter.ViewHolder holder, int position) {
        final MessageBean bean = beans.get(position);
        Glide.with(holder.itemView.getContext())
                .load(bean.from_img_url_low)
                .placeholder(R.drawable.ic_profile_light)
                .transform(new BitmapTransformation[]{
                        new AvatarTransformation(holder.itemView.getContext())})
                .into(holder.mIcon);
        // The lambda captures this bind's bean, so a tap opens the user currently shown in the
        // row.
        holder.mIcon.setOnClickListener(v -> onAvatarClick(bean, v));

        holder.mName.setText(TextUtils.isEmpty(bean.from_nick_name) ? context
                .getString(R.string.empty_nick_name) : bean.from_nick_name);
        holder.mTime.setText(DateUtils2.formatTime(context, bean.create_at));

        // list type 2 shows the comment with a reply button
        if (listType == 2) {
            holder.mBtnReply.setVisibility(View.VISIBLE);
            holder.mBtnReply.setText(IconSpanUtils.buildIconText(context, R.drawable.ic_message_reply, R
                    .string.community_reply_des));
            holder.mBtnReply.setOnClickListener(v -> onReplyClick(bean, v));
            holder.mComment.setText(bean.comment_content);
        } else {
            holder.mComment.setText(bean.content);
            holder.mBtnReply.setVisibility(View.GONE);
        }
        // Each optional part is shown or hidden on every bind for the same reason. The post image
        // loads only when a URL exists.
        if (TextUtils.isEmpty(bean.post_img_url)) {
            holder.mPostIcon.setVisibility(View.GONE);
        } else {
            holder.mPostIcon.setVisibility(View.VISIBLE);
            Glide.with(holder.itemView.getContext())
                    .load(bean.post_img_url)
                    .placeholder(R.color.common_text_gray_4A)
                    .into(holder.mPostIcon);
        }
        if (!TextUtils.isEmpty(bean.parent_comment_content)) {
            holder.mOriginalComment.setVisibility(View.VISIBLE);
            holder.mOriginalComment.setText(bean.parent_comment_content);
        } else {
            holder.mOriginalComment.setVisibility(View.GONE);
        }
        holder.mPostAuthor.setText(bean.post_author_name);
        holder.mPostContent.setText(bean.source_content);

        // An empty honor picture hides the badge. Otherwise the badge is bound with the bean's
        // honor id, picture and user id, then shown.
        if (TextUtils.isEmpty(bean.honorPic)) {
            holder.mHonorIcon.setVisibility(View.GONE);
        } else {
            StreamAdapterUtils.bindHonor(holder.mHonorIcon, bean.honorId, bean
                    .honorPic, bean.wwid);
            holder.mHonorIcon.setVisibility(View.VISIBLE);
        }
    }

    private void onAvatarClick(MessageBean bean, View view) {
        UserMomentActivity.start(context, bean.from_wwid);
    }

    private void onReplyClick(MessageBean bean, View view) {
        // Comment ids arrive as strings and are parsed first, so a missing or malformed id is
        // passed as -1.
        PostDetailActivity.openComment(context, bean.post_id, parseId(bean
                .comment_id), parseId(bean.source_comment_id));
    }

    /**
     * Returns -1 for null, empty or non-numeric input: "42" gives 42 and "4a" gives -1. Digits
     * beyond the long range also throw NumberFormatException and give -1.
     */
    private long parseId(String id) {
        try {
            return TextUtils.isEmpty(id) ? -1 : Long.parseLong(id);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    @Override
    public int getItemCount() {
        return beans == null ? 0 : beans.size();
    }

    static class ViewHolder extends BaseViewHolder {
        @BindView(R.id.img_icon)
        ImageView mIcon;
        @BindView(R.id.tv_name)
        TextView mName;
        @BindView(R.id.tv_time)
        TextView mTime;
        @BindView(R.id.btn_reply)
        Button mBtnReply;
        @BindView(R.id.tv_comment)
        TextView mComment;
        @BindView(R.id.tv_original_comment)
        TextView mOriginalComment;
        @BindView(R.id.img_post_pic)
        ImageView mPostIcon;
        @BindView(R.id.tv_post_author)
        TextView mPostAuthor;
        @BindView(R.id.tv_post_content)
        TextView mPostContent;
        @BindView(R.id.honor_icon)
        ImageView mHonorIcon;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
