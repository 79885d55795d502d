/*
 * Shows a user's achievements: a header with avatar, nickname and achievement count, and a
 * vertical list of achievement groups, each a three-column grid of cells with progress bars. The
 * user arrives as a Parcelable UserModel extra. onCreate fills the header, sets up the outer list
 * and requests that user's achievement list, and the response fills GroupAdapter and the count.
 * GroupAdapter shows one row per group plus a footer that opens a browser page, and each group row
 * owns a SubAdapter. Tapping a cell opens a detail dialog, and onDestroy unsubscribes the pending
 * request.
 */
package com.torsazo.assistant.ui.setting.achievement;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.torsazo.assistant.community.widget.NonCrashLinearLayoutManager;
import com.torsazo.assistant.proto.AchievementProto;
import com.torsazo.assistant.ui.browser.BrowserActivity;
import com.torsazo.baiding.R;

import java.util.List;

import rx.functions.Action1;
import mms.ApiClient2;
import rx.android.schedulers.AndroidSchedulers;
import mms.BaseViewHolder;
import mms.CircleTransformation;
import com.bumptech.glide.Glide;
import rx.subscriptions.CompositeSubscription;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import mms.Logger;
import mms.SessionInfo;
import rx.schedulers.Schedulers;
import rx.Subscription;
import mms.ToolbarActivity;

public class AchievementActivityV2 extends ToolbarActivity {

    /**
     * Set from the intent in onCreate. Its userId is used for the request and for every detail
     * dialog.
     */
    private UserModel user;

    private ApiClient2 repository;

    /**
     * Owns the load subscription so that onDestroy can cancel it.
     */
    private CompositeSubscription subscriptions;

    /**
     * The single outer adapter. The load callback hands it the groups.
     */
    private GroupAdapter groupAdapter;

    @BindView(R.id.container)
    LinearLayout mContainer;

    @BindView(R.id.main_list)
    RecyclerView mRecyclerView;

    @BindView(R.id.title_tv)
    TextView mTitleTv;

    @BindView(R.id.name_tv)
    TextView mNameTv;

    @BindView(R.id.hornor_nums)
    TextView mHonorNums;

    @BindView(R.id.head_icon)
    ImageView mHeadIconView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_achievement_v2;
    }

    /**
     * The model travels as a Parcelable under "userinfo", the key onCreate reads.
     */
    public static void startWithUser(Context context, UserModel user) {
        Intent intent = new Intent(context, AchievementActivityV2.class);
        intent.putExtra("userinfo", user);
        context.startActivity(intent);
    }

    /**
     * Builds the model from the session's avatar, nickname and user id, so the screen shows the
     * signed-in user.
     */
    public static void startForCurrentUser(Context context) {
        UserModel user = new UserModel();
        user.avatarUrl = SessionInfo.getAvatarUrl();
        user.nickname = SessionInfo.getNickname();
        user.userId = SessionInfo.getUserId();
        startWithUser(context, user);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initToolbar();
        // The repository and the subscription set are created before any early finish, because
        // onDestroy unsubscribes the set even when the activity closes at once.
        repository = new ApiClient2();
        subscriptions = new CompositeSubscription();
        if (mTitleTv != null) {
            mTitleTv.setTextColor(Color.BLACK);
        }

        setTitle(getString(R.string.my_achievement));

        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        user = intent.getParcelableExtra("userinfo");
        // Without a user there is no id to query, so the screen closes instead of showing an empty
        // page.
        if (user == null) {
            Logger.e("achievement", "can not open Achievement detail with no user info");
            finish();
            return;
        }

        ActionBar bar = getSupportActionBar();
        if (bar != null) {
            bar.setHomeButtonEnabled(true);
            bar.setDisplayHomeAsUpEnabled(true);
            bar.setHomeAsUpIndicator(R.drawable.ic_toolbar_back_black);
            bar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color
                    .common_bg_card_white)));
        }

        setupRecyclerView();
        // The adapter is in place before the request starts, so the response callback always finds
        // groupAdapter set. The header is filled from the intent data without waiting for the
        // network.
        bindUser(user);
        loadAchievements();
    }

    private void bindUser(UserModel model) {
        // The avatar is cropped to a circle. The default head icon shows while loading and when
        // the load fails.
        Glide.with(this)
                .load(model.avatarUrl)
                .placeholder(R.drawable.ic_community_default_headicon)
                .error(R.drawable.ic_community_default_headicon)
                .transform(new BitmapTransformation[]{new CircleTransformation(this)})
                .into(mHeadIconView);
        mNameTv.setText(model.nickname);
    }

    private void setupRecyclerView() {
        mRecyclerView.setLayoutManager(new NonCrashLinearLayoutManager(this));
        groupAdapter = new GroupAdapter();
        mRecyclerView.setAdapter(groupAdapter);
    }

    private void loadAchievements() {
        // The request runs on the IO scheduler and both callbacks run on the main thread, where
        // they may touch views.
        Subscription subscription = repository.getAchievements(
                user.userId,
                "vpa_android")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1() {
                           @Override
                           public void call(Object o) {
                               // The callbacks are raw Action1 instances, so the value is cast to
                               // the response type here.
                               onAchievementsLoaded((AchievementProto.AchievementListResponse) o);
                           }

                           public void onAchievementsLoaded(AchievementProto
                                                                    .AchievementListResponse
                                                                    resp) {
                               Logger.debug("achievement", "resp=" + resp);
                               // A null response leaves the list and the count as they were.
                               if (resp == null) {
                                   return;
                               }
                               // A null or empty group list leaves the adapter's previous groups
                               // in place, so on a first load only the footer shows.
                               if (resp.getGroupList() != null && resp.getGroupList().size()
                                       != 0) {
                                   groupAdapter.setGroups(resp.getGroupList());
                               }
                               // The count comes from the response's number field, not from the
                               // size of the group list.
                               mHonorNums.setText(String.valueOf(resp.getNumber()));
                           }
                       },
                        new Action1() {
                            @Override
                            public void call(Object o) {
                                onLoadError((Throwable) o);
                            }

                            // Errors are only logged. The screen keeps what it showed, which on a
                            // first load is the footer alone.
                            public void onLoadError(Throwable throwable) {
                                if (throwable != null) {
                                    Logger.e("achievement", "load achievement data error msg=" +
                                            throwable
                                                    .getMessage());
                                }
                            }
                        });
        subscriptions.add(subscription);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the pending request so its callbacks do not run against the views of a destroyed
        // activity.
        subscriptions.unsubscribe();
    }

    @Override
    public String getPageName() {
        return "honor_list";
    }

    @Override
    public String getModuleName() {
        return "tcoinhonor";
    }


    /**
     * Row for one group: a category title above a nested grid of that group's achievements.
     */
    class AchievementViewHolder extends BaseViewHolder {
        @BindView(R.id.sub_list)
        RecyclerView mSubList;

        @BindView(R.id.honor_category)
        TextView mHonorCategory;

        public AchievementViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Last row of the outer list, holding the upgrade link.
     */
    class AchievementFooterHolder extends BaseViewHolder {
        @BindView(R.id.upgrade_guide_tv)
        TextView mUpgradeTv;

        public AchievementFooterHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * The title and icon ids come from com.torsazo.log.R, not from this app's R.
     */
    class SubHolder extends BaseViewHolder {
        @BindView(R.id.progress)
        ProgressBar mProgressBar;
        @BindView(com.torsazo.log.R.id.title)
        TextView mTitleView;
        @BindView(com.torsazo.log.R.id.icon)
        ImageView mIconView;

        public SubHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Outer list adapter. View type 0 is a group row and type 1 is the footer, which always takes
     * the last position.
     */
    class GroupAdapter extends RecyclerView.Adapter {

        private List<AchievementProto.AchievementGroup> groups;

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int
                viewType) {

            // Group rows get their three-column grid once, here, so recycled rows keep it and
            // onBindViewHolder only swaps their data.
            if (viewType == 0) {
                View root = LayoutInflater.from(AchievementActivityV2.this)
                        .inflate(R.layout.item_achievement_main, parent, false);
                AchievementViewHolder holder = new AchievementViewHolder(root);
                GridLayoutManager manager = new GridLayoutManager(AchievementActivityV2.this, 3);
                holder.mSubList.setLayoutManager(manager);
                return holder;
            } else {
                View root = LayoutInflater.from(AchievementActivityV2.this)
                        .inflate(R.layout.item_achievement_main_footer, parent, false);
                AchievementFooterHolder holder = new AchievementFooterHolder(root);
                return holder;
            }
        }

        @Override
        public int getItemViewType(int position) {
            // The last position is always the footer. With 3 groups getItemCount is 4: positions 0
            // to 2 are groups and 3 is the footer. With no groups, the single position 0 is the
            // footer.
            if (position == getItemCount() - 1) {
                return 1;
            }
            return 0;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof AchievementViewHolder) {
                // Because the footer comes after all groups, a group row's position indexes groups
                // directly.
                if (groups == null) {
                    return;
                }
                AchievementViewHolder vh = (AchievementViewHolder) holder;
                AchievementProto.AchievementGroup group = groups.get(position);
                if (group == null) {
                    return;
                }
                vh.mHonorCategory.setText(group.getGroupName());
                // A recycled row already has a SubAdapter, which is reused and pointed at the new
                // group instead of creating a new adapter on every bind.
                if (vh.mSubList.getAdapter() != null) {
                    ((SubAdapter) vh.mSubList.getAdapter()).setGroup(group);
                } else {
                    SubAdapter adapter = new SubAdapter();
                    adapter.setGroup(group);
                    vh.mSubList.setAdapter(adapter);
                }
            } else if (holder instanceof AchievementFooterHolder) {
                AchievementFooterHolder vh = (AchievementFooterHolder) holder;
                // The listener is set on each bind and opens the upgrade guide page in
                // BrowserActivity.
                vh.mUpgradeTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BrowserActivity.start(AchievementActivityV2.this, "http://h5.vendor.example/forum/index.html?id=8060");
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // A null list and an empty list both give one item, the footer alone.
            if (groups == null || groups.size() == 0) {
                return 1;
            }
            return groups.size() + 1;
        }

        /**
         * The list is stored by reference and the whole outer list is redrawn.
         */
        public void setGroups(List<AchievementProto.AchievementGroup> groups) {
            this.groups = groups;
            notifyDataSetChanged();
        }
    }

    /**
     * Grid adapter for one group's achievements. It has a single view type, so every holder it
     * creates is a SubHolder.
     */
    class SubAdapter extends RecyclerView.Adapter {
        private AchievementProto.AchievementGroup group;

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int
                viewType) {
            View root = LayoutInflater.from(AchievementActivityV2.this)
                    .inflate(R.layout.item_achievement_sub, parent, false);
            return new SubHolder(root);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof SubHolder) {
                if (group == null) {
                    return;
                }
                // The position indexes this group's achievements in the order the group returns
                // them.
                final AchievementProto.Achievement achievement = group.getAchievements(position);
                if (achievement == null) {
                    return;
                }
                SubHolder vh = (SubHolder) holder;
                vh.mTitleView.setText(achievement.getAchievementName());
                Glide.with(AchievementActivityV2.this)
                        .load(achievement.getAchievementPic())
                        .into(vh.mIconView);

                // Progress is current over next as a percentage: current 3 and next 4 give 0.75
                // and a progress of 75. A zero next count avoids dividing by zero, a zero current
                // count gives 0 directly, and the float cast makes the division fractional.
                float percent = 0;
                if (achievement.getNextNum() == 0 || achievement.getCurrentNum() == 0) {
                    percent = 0;
                } else {
                    percent = achievement.getCurrentNum() / (float) achievement.getNextNum();
                }
                // The int cast drops any fraction, so 0.666… becomes 66.
                vh.mProgressBar.setProgress((int) (percent * 100));

                // Each tap opens the detail dialog for this achievement's id and the shown user's
                // id.
                vh.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AchievementDetailDialog dialog = new AchievementDetailDialog
                                (AchievementActivityV2.this, achievement.getId(), user.userId);
                        dialog.show();
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // No group yet means an empty grid.
            if (group == null) {
                return 0;
            }
            return group.getAchievementsCount();
        }

        /**
         * Replaces the group and redraws the whole grid. GroupAdapter calls this each time a row
         * is bound.
         */
        public void setGroup(AchievementProto.AchievementGroup group) {
            this.group = group;
            notifyDataSetChanged();
        }
    }

    /**
     * Parcelable carrier for the user shown on the screen. Parcel's string methods carry null
     * fields as well.
     */
    public static class UserModel implements Parcelable {

        public String avatarUrl;
        public String nickname;
        public String userId;

        public UserModel() {

        }

        /**
         * Fields are read in the same order writeToParcel writes them. Changing one order without
         * the other mixes up the values.
         */
        protected UserModel(Parcel in) {
            avatarUrl = in.readString();
            nickname = in.readString();
            userId = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(avatarUrl);
            dest.writeString(nickname);
            dest.writeString(userId);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Lets getParcelableExtra rebuild the model from the "userinfo" extra.
         */
        public static final Parcelable.Creator<UserModel> CREATOR = new Parcelable
                .Creator<UserModel>() {
            @Override
            public UserModel createFromParcel(Parcel in) {
                return new UserModel(in);
            }

            @Override
            public UserModel[] newArray(int size) {
                return new UserModel[size];
            }
        };
    }
}
