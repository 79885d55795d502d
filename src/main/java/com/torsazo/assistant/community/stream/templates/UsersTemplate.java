/*
 * Renders a stream card that shows recommended users in a horizontal list, one row per user with a
 * blurred background, avatar, name, post count and follow button. createViewHolder gives the
 * card's RecyclerView a horizontal layout manager. bindData then either attaches a new
 * UsersAdapter over the card data or passes the new data to the adapter already attached, so a
 * rebound card keeps its adapter. updateFollowingStatus edits followingStatus in place on the
 * users of the template's own cardData. recycle on the outer holder releases that adapter's follow
 * tracker and its pending handler messages.
 */
package com.torsazo.assistant.community.stream.templates;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torsazo.assistant.community.MarkedImageView;
import com.torsazo.assistant.community.data.SimpleUserData;
import com.torsazo.assistant.community.message.UserMomentActivity;
import com.torsazo.assistant.community.message.widget.FollowButton;
import com.torsazo.assistant.community.stream.StreamAdapterUtils;
import com.torsazo.assistant.community.widget.NonCrashLinearLayoutManager;
import com.torsazo.baiding.R;

import mms.BindingViewHolder;
import mms.BlurTransformation;
import mms.CircleBorderTransformation;
import jp.wasabeef.glide.transformations.CropCircleTransformation;
import jp.wasabeef.glide.transformations.ColorFilterTransformation;
import mms.FollowButtonHelper;
import mms.FollowEvents;
import mms.FollowManager;
import mms.FollowStateTracker;
import com.bumptech.glide.Glide;
import mms.ImageTransforms;
import mms.StreamCardData;
import mms.StreamTemplate;
import mms.TemplateUtils;

public class UsersTemplate extends StreamTemplate {

    /**
     * Outer holder for the whole card; only the list is bound here, and each row has its own
     * holder type inside UsersAdapter.
     */
    class ViewHolder extends StreamAdapterUtils.BaseViewHolder {
        @BindView(R.id.list)
        RecyclerView mListView;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void recycle() {
            super.recycle();
            // The list or its adapter can be absent, for example before bindData has run, so both
            // are checked; an adapter of any other type is left alone.
            if (mListView != null && mListView.getAdapter() != null) {
                RecyclerView.Adapter adapter = mListView.getAdapter();
                if (adapter instanceof UsersAdapter) {
                    ((UsersAdapter) adapter).release();
                }
            }
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
                                         @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder,
                                 @NonNull Object data) {
        bindData((ViewHolder) holder, (StreamCardData) data);
    }

    public UsersTemplate(@NonNull Context context, @Nullable StreamCardData data) {
        super(context, data);
    }

    @NonNull
    public ViewHolder createViewHolder(@NonNull LayoutInflater inflater,
                                       @NonNull ViewGroup parent) {
        // Inflates with attachToRoot false because RecyclerView attaches each item view itself.
        ViewHolder vh = new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_community_recommend_users, parent, false));
        // A horizontal, non-reversed manager lays users out left to right in list order.
        vh.mListView.setLayoutManager(
                new NonCrashLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        return vh;
    }


    public void bindData(@NonNull ViewHolder holder, @NonNull StreamCardData data) {
        super.bindView(holder, data);
        // Reusing the attached adapter keeps its FollowStateTracker and Handler across rebinds,
        // and setData refreshes every row. The cast relies on the fact that only bindData sets an
        // adapter on this list.
        if (holder.mListView.getAdapter() != null) {
            ((UsersAdapter) holder.mListView.getAdapter()).setData(data);
        } else {
            UsersAdapter adapter = new UsersAdapter(data);
            holder.mListView.setAdapter(adapter);
        }
    }

    public void updateFollowingStatus(FollowEvents.FollowStatusEvent event) {
        // There is nothing to update when the card has no data or no user list.
        if (cardData == null || ((StreamCardData) cardData).users == null) {
            return;
        }
        for (SimpleUserData userData : ((StreamCardData) cardData).users) {
            if (userData == null) {
                continue;
            }
            // statuses maps a wwid to a status. Users missing from the map keep their current
            // value, so a map with one wwid changes just that one entry. Rows show the new value
            // the next time they are bound.
            Integer status = event.statuses.get(userData.wwid);
            if (status != null) {
                userData.followingStatus = status;
            }
        }

    }

    /**
     * Adapter for the horizontal row of users. It passes itself as the listener to the
     * FollowStateTracker it creates.
     */
    class UsersAdapter extends RecyclerView.Adapter implements FollowManager.FollowListener {

        private StreamCardData data;
        private Handler handler;
        private final FollowStateTracker followTracker;

        public UsersAdapter(StreamCardData cardData) {
            data = cardData;
            followTracker = new FollowStateTracker(this, context);
            // The no-argument Handler attaches to the calling thread's Looper, so the adapter must
            // be built on a thread that has one. Here that is the thread running bindData.
            handler = new Handler();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new UsersAdapter.ViewHolder(
                    LayoutInflater.from(context).inflate(R.layout
                            .item_community_recommend_users_inner, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // These guards make a bind with a foreign holder type, no data, or a position past the
            // list end return without touching the views.
            if (!(holder instanceof ViewHolder)
                    || data == null || data.users == null || position >= data.users.size()) {
                return;
            }
            SimpleUserData item = data.users.get(position);

            if (item == null) {
                return;
            }

            // The lambda captures item, so a tap opens the profile of the user last bound to this
            // row.
            holder.itemView.setOnClickListener(view -> openUserProfile(item, view));

            ViewHolder vh = (ViewHolder) holder;

            // names
            vh.mName.setText(item.nickName);
            // The post count is formatted into the community_pgc_user_post_num string.
            vh.mDesc.setText(context.getString(R.string.community_pgc_user_post_num,
                    item.postNum));
            vh.mFollowBt.setButtonStyle(item.followingStatus);
            // avatar and bg
            Glide.with(context)
                    .load(item.icon)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .bitmapTransform(new CropCircleTransformation(Glide.get(context).getBitmapPool()),
                            new BlurTransformation(context, 23, 1),
                            new ColorFilterTransformation(Glide.get(context).getBitmapPool(), 0x80000000),
                            ImageTransforms.roundedCorners(
                                    context,
                                    context.getResources().getDimensionPixelSize(
                                            R.dimen.common_card_corner_radius),
                                    2)
                    )
                    .into(vh.mBigIcon);

            // The small avatar gets a circle border and shows the default head icon while loading
            // and on error.
            Glide.with(context)
                    .load(item.icon)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .transform(new CircleBorderTransformation(context))
                    .placeholder(R.drawable.ic_community_default_headicon)
                    .error(R.drawable.ic_community_default_headicon)
                    .into(vh.mIcon.getBigCircleImageView());

            // vip
            TemplateUtils.setVipVisibility(vh.mIcon.getSmallCircleImageView(), item.isVip);

            // The helper is not kept in any field. It receives the row's button, wwid and current
            // status, plus the adapter's shared handler and followTracker, and its success and
            // failure callbacks are empty.
            FollowButtonHelper followBtHelper = new FollowButtonHelper(context, new FollowButtonHelper.FollowButtonCallback() {
                @Override
                public void onFollowSuccess(String wwid) {

                }

                @Override
                public void onFollowFailure(String wwid) {

                }
            }, item.followingStatus, vh.mFollowBt, item.wwid, handler, followTracker);

            TemplateUtils.setVipVisibility(vh.mIcon.getSmallCircleImageView(), item.isVip);

        }

        private void openUserProfile(SimpleUserData item, View v) {
            UserMomentActivity.start(context, item.wwid);
        }

        @Override
        public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
            super.onViewRecycled(holder);
        }

        @Override
        public int getItemCount() {
            // Returns 0 when the data or list is missing, otherwise the list size; for example, 5
            // users give 5 rows. Null entries still count, and onBindViewHolder leaves their rows
            // untouched.
            return data == null || data.users == null || data.users.size() == 0 ? 0 : data.users.size();
        }

        public void setData(StreamCardData cardData) {
            data = cardData;
            // Redraws every row because the whole list may have been replaced.
            notifyDataSetChanged();
        }

        /**
         * Called from the outer holder's recycle. removeCallbacksAndMessages(null) drops every
         * pending message and runnable on this handler, so nothing queued for earlier rows runs
         * after the card is recycled.
         */
        public void release() {
            if (followTracker != null) {
                followTracker.release();
            }
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
        }

        @Override
        public void onFollowSuccess(String wwid) {

        }

        @Override
        public void onFollowFailure(String wwid) {

        }

        /**
         * Row holder whose fields are filled by its view binding from the inner row layout.
         */
        class ViewHolder extends BindingViewHolder {
            @BindView(R.id.icon_big)
            ImageView mBigIcon;
            @BindView(com.torsazo.log.R.id.icon)
            MarkedImageView mIcon;
            @BindView(R.id.name)
            TextView mName;
            @BindView(R.id.desc)
            TextView mDesc;
            @BindView(R.id.follow_ll)
            FollowButton mFollowBt;

            public ViewHolder(View itemView) {
                super(itemView);
            }
        }
    }

}
