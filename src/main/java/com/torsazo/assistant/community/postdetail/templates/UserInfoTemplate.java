/*
 * Shows the author header of a post: a circular avatar with a VIP marker, the nickname, the
 * formatted post time and a follow button. createViewHolder hands the follow button to the
 * FollowButtonHelper once, using the template's data. bindViewHolder fills the rest from the
 * VideoPostData it is given. Tapping the avatar opens the author's moments screen and records a
 * tracking event.
 */
package com.torsazo.assistant.community.postdetail.templates;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.torsazo.assistant.community.MarkedImageView;
import com.torsazo.assistant.community.data.SimpleUserData;
import com.torsazo.assistant.community.message.UserMomentActivity;
import com.torsazo.assistant.community.message.widget.FollowButton;
import com.torsazo.baiding.R;

import mms.BaseTemplate;
import mms.BaseViewHolder;
import mms.CircleTransformation;
import mms.DateUtils2;
import mms.FollowButtonHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import mms.Tracker;
import mms.TemplateUtils;
import mms.VideoPostData;

public class UserInfoTemplate extends BaseTemplate<VideoPostData, UserInfoTemplate.ViewHolder>
        implements FollowButtonHelper.FollowButtonCallback {

    /**
     * May be null, in which case the follow button is never bound to a helper.
     */
    private FollowButtonHelper followListener;


    public UserInfoTemplate(
            @NonNull Context context,
            @Nullable VideoPostData videoPostData,
            FollowButtonHelper helper) {
        super(context, videoPostData);
        this.followListener = helper;
    }

    @NonNull
    @Override
    public ViewHolder createViewHolder(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        View rootView = inflater.inflate(R.layout.layout_post_template_userinfo,
                parent, false);
        ViewHolder viewHolder = new ViewHolder(rootView);
        if (followListener != null) {
            // Binding happens here rather than in bindViewHolder, so the follow state comes from
            // the data present when the holder is created.
            followListener.bind(viewHolder.mFollowLl, data.followingStatus, data.wwid);
        }
        return viewHolder;
    }

    @Override
    public void bindViewHolder(@NonNull ViewHolder viewHolder, @NonNull VideoPostData user) {
        // The load is tied to context, and the placeholder drawable shows until user.imgUrl has
        // loaded.
        Glide.with(context)
                .load(user.imgUrl)
                .placeholder(R.drawable.ic_community_default_headicon)
                .transform(new BitmapTransformation[]{new CircleTransformation(context)})
                .into(viewHolder.mMarkedImageView
                        .getBigCircleImageView());
        TemplateUtils.bindVip(viewHolder.mMarkedImageView.getSmallCircleImageView(), user.isVip);
        if (!TextUtils.isEmpty(user.nikeName)) {
            viewHolder.mNikeName.setText(user.nikeName);
        } else {
            // An empty name is set explicitly, so no earlier text stays in the view.
            viewHolder.mNikeName.setText("");
        }
        // An empty createAt leaves the time view's current text in place.
        if (!TextUtils.isEmpty(user.createAt)) {
            viewHolder.mTimeView.setText(DateUtils2.formatTime(context, user.createAt));
        }
        viewHolder.mMarkedImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click reads the template's data field, not the user argument of this bind,
                // and converts it to SimpleUserData to get the wwid.
                SimpleUserData data = TemplateUtils.toUserData(UserInfoTemplate.this.data);
                UserMomentActivity.start(context, data.wwid);
                Tracker.getInstance().track("forum",
                        "head_image", "forum_detail", "detail",
                        null);
            }
        });
    }

    @Override
    public void onFollow(String bWwid) {

    }

    @Override
    public void onUnfollow(String bWwid) {

    }

    class ViewHolder extends BaseViewHolder {

        @BindView(R.id.user_icon)
        MarkedImageView mMarkedImageView;


        @BindView(R.id.follow_ll)
        FollowButton mFollowLl;

        @BindView(R.id.nick_name)
        TextView mNikeName;

        @BindView(R.id.time)
        TextView mTimeView;

        public ViewHolder(View itemView) {
            super(itemView);
        }

    }
}
