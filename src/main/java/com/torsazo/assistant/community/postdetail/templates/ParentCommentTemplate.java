/*
 * Renders one top-level comment in a post and turns taps on it into calls on a
 * CommentContract.Listener. bindData fills in the author name, the formatted time, the linked
 * text, a circular avatar with a VIP mark, and the like state, then wires the avatar, body and
 * like taps. The listener, held from construction, supplies the selected comment that decides the
 * divider, and it receives comment and like events. Like taps change isMyLike and likeNum on the
 * Comment itself, so later binds show the new state.
 */
package com.torsazo.assistant.community.postdetail.templates;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.torsazo.assistant.community.MarkedImageView;
import com.torsazo.assistant.community.SpannableStringUtils;
import com.torsazo.assistant.community.message.UserMomentActivity;
import com.torsazo.baiding.R;

import java.util.List;

import mms.AccountSession;
import mms.AvatarTransformation;
import mms.BaseViewHolder;
import jp.wasabeef.glide.transformations.CropCircleTransformation;
import mms.ClickUtils;
import mms.Comment;
import mms.CommentContract;
import mms.DateUtils2;
import com.bumptech.glide.Glide;
import mms.SessionInfo;
import mms.StreamTemplate;
import mms.TemplateUtils;
import mms.VideoPostData;

public class ParentCommentTemplate extends StreamTemplate {
    private CommentContract.Listener listener;

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        com.torsazo.assistant.community.postdetail.templates.ParentCommentTemplate.ViewHolder holder = createViewHolder(inflater, parent);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object data) {
        bindData(((ViewHolder) holder), ((Comment) data));
    }

    public ParentCommentTemplate(CommentContract.Listener l, @NonNull Context context, VideoPostData videoPostData, @Nullable Comment item) {
        super(context, item);
        this.listener = l;
    }

    @NonNull
    public ViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.layout_post_template_parent_comment, parent, false);
        return new ViewHolder(itemView);
    }

    public void bindData(@NonNull ViewHolder holder, @NonNull final Comment data) {
        // A comment with no user gets an empty name, the default avatar, no VIP mark and no
        // profile click.
        holder.mCommentUserName.setText(data.user != null ? data.user.nickName : "");
        // An empty createdTime leaves the time view as it was. When formatting returns empty, the
        // raw createdTime string is shown instead.
        if (!TextUtils.isEmpty(data.createdTime)) {
            String timeFormat = DateUtils2.formatTime(this.mContext, data.createdTime);
            if (TextUtils.isEmpty(timeFormat)) {
                timeFormat = data.createdTime;
            }
            holder.mCommentTimeTv.setText(timeFormat);
        }
        // The body comes from SpannableStringUtils.ellipsizeWithLinks, using the full_text_color
        // resource and with onTextClick as its click handler.
        CharSequence ss = SpannableStringUtils.ellipsizeWithLinks(data.content, null, "", Integer.MAX_VALUE, this.mContext.getResources().getColor(R.color.full_text_color), view -> onTextClick(view));
        holder.mCommentTv.setText(ss);

        // The avatar loads into the large circle of the MarkedImageView, is cropped to a circle
        // and then passed through AvatarTransformation. Without a user, Glide is given a null
        // model.
        Glide.with(this.mContext).load(data.user != null ? data.user.icon : null).placeholder(R.drawable.ic_community_default_headicon).bitmapTransform(new CropCircleTransformation(Glide.get(this.mContext).getBitmapPool()), new AvatarTransformation(this.mContext)).into(holder.mCommentUserIcon.getBigCircleImageView());
        // Passing null clears any profile listener left from an earlier bind of this holder.
        holder.mCommentUserIcon.setOnClickListener(data.user == null ? null : view -> openUserProfile(data, view));
        TemplateUtils.setVipMark(holder.mCommentUserIcon.getSmallCircleImageView(), data.user != null && data.user.isVip);
        holder.mContentRoot.setOnClickListener(view -> onCommentClick(data, view));
        TemplateUtils.setLikeState(holder.mLikeImage, data.isMyLike, false);
        TemplateUtils.setLikeNum(holder.mLikeNum, data.likeNum, data.isMyLike);
        // The lambda captures this bind's holder and data, so a tap updates the comment object
        // that was bound when the listener was set.
        holder.mLikeImage.setOnClickListener(view -> onLikeClick(holder, data, view));
        // The divider is hidden under the comment the listener reports as selected.
        Comment selectedItem = this.listener.getSelectedComment();
        // This compares the id of the template's own mData, not of the bound data, with the
        // selected comment. The selected comment must be non-null here.
        if (((Comment) mData).id == selectedItem.id) {
            holder.mDividerView.setVisibility(View.GONE);
        } else {
            holder.mDividerView.setVisibility(View.VISIBLE);
        }
        List<Comment> subComments = data.subComments;
        // A null or empty sub-comment list gives the body common_dp_12 bottom padding, and any
        // sub-comment gives it common_dp_8. The left, top and right padding are kept.
        if (subComments == null || subComments.size() <= 0) {
            Context context = this.mContext;
            holder.mCommentTv.setPadding(holder.mCommentTv.getPaddingLeft(), holder.mCommentTv.getPaddingTop(), holder.mCommentTv.getPaddingRight(), context.getResources().getDimensionPixelSize(R.dimen.common_dp_12));
            return;
        }
        Context context = this.mContext;
        holder.mCommentTv.setPadding(holder.mCommentTv.getPaddingLeft(), holder.mCommentTv.getPaddingTop(), holder.mCommentTv.getPaddingRight(), context.getResources().getDimensionPixelSize(R.dimen.common_dp_8));
    }

    private void openUserProfile(Comment data, View v) {
        // Only the avatar listener reaches this method, and bindData sets that listener only when
        // data.user is non-null.
        UserMomentActivity.start(this.mContext, data.user.wwid);
    }

    private void onCommentClick(Comment data, View v) {
        if (TextUtils.isEmpty(SessionInfo.getUserId())) {
            requestLogin();
        } else if (this.listener != null) {
            if (SessionInfo.getUserId() != null) {
                // A comment with no user, or by someone other than the session user, goes to
                // onOtherCommentClick. Only the session user's own comment goes to
                // onOwnCommentClick.
                if (data.user == null || !data.user.wwid.equals(SessionInfo.getUserId())) {
                    this.listener.onOtherCommentClick(data, null);
                } else {
                    this.listener.onOwnCommentClick(data, null);
                }
            }
        }
    }

    private void onLikeClick(ViewHolder holder, Comment data, View v) {
        // Ignores repeated taps within 500 ms.
        if (!ClickUtils.isFastClick(holder.mLikeImage.getId(), 500L)) {
            // Without an account id, the like is neither reported nor shown; login is requested
            // instead.
            if (TextUtils.isEmpty(AccountSession.getAccountId())) {
                requestLogin();
                return;
            }
            if (this.listener != null) {
                // The listener is told before the local state flips. The flip happens even with no
                // listener, so the row still updates.
                this.listener.onLikeComment(data);
            }
            data.isMyLike = !data.isMyLike;
            TemplateUtils.setLikeState(holder.mLikeImage, data.isMyLike, true);
            if (data.isMyLike) {
                // For example, likeNum 5 becomes 6 on a like and returns to 5 on an unlike. An
                // unlike from 0 would reach -1, and the value is held at 0.
                data.likeNum++;
            } else {
                data.likeNum--;
                if (data.likeNum < 0)
                    data.likeNum = 0;
            }
            TemplateUtils.setLikeNum(holder.mLikeNum, data.likeNum, data.isMyLike);
        }
    }

    private static void onTextClick(View v) {

    }

    class ViewHolder extends BaseViewHolder {
        @BindView(R.id.comment_tv)
        TextView mCommentTv;
        @BindView(R.id.comment_time_tv)
        TextView mCommentTimeTv;
        @BindView(R.id.comment_user_icon)
        MarkedImageView mCommentUserIcon;
        @BindView(R.id.comment_user_name)
        TextView mCommentUserName;
        @BindView(R.id.content_root)
        View mContentRoot;
        @BindView(R.id.divider)
        View mDividerView;
        @BindView(R.id.like_image)
        ImageView mLikeImage;
        @BindView(R.id.like_num)
        TextView mLikeNum;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
