/*
 * Shows another user's profile page: avatar, nickname, follower, following and post counts,
 * medals, follow buttons and a one-page pager holding that user's media list. The user id arrives
 * in the "params" extra. onCreate builds the profile presenter, follow controller and media
 * fragment. Each onResume then reloads the profile, and its callback fills the header and requests
 * achievements. Two follow buttons, one in the header and one in the toolbar, share one click
 * handler and are kept on the same style through onChange. Scrolling the app bar swaps toolbar
 * views in and out and switches touch on the media list.
 */
package com.torsazo.assistant.community.message;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.load.DecodeFormat;
import com.torsazo.assistant.account.AccountHomeActivity;
import com.torsazo.assistant.community.data.UserBean;
import com.torsazo.assistant.community.message.presenter.view.FollowActionButton;
import com.torsazo.assistant.proto.AchievementProto;
import com.torsazo.assistant.ui.setting.NavigationActivity;
import com.torsazo.assistant.ui.setting.UserPictureViewActivity;
import com.torsazo.assistant.ui.setting.achievement.AchievementActivityV2;
import com.torsazo.assistant.ui.setting.achievement.MedalView;
import com.torsazo.baiding.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import mms.Logger;
import mms.SessionInfo;
import mms.TitledActivity;
import mms.FollowController;
import mms.ProfilePresenter;
import mms.ProfileCallback;
import mms.UnfollowDialog;
import mms.MediaController;
import mms.ApiClient2;
import mms.BitmapUtils;
import mms.StatusBarUtils;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class UserMomentActivity extends TitledActivity implements FollowActionButton.OnFollowStatusChangeListener {

    @BindView(R.id.icon)
    ImageView mPreviewIv;
    @BindView(com.torsazo.baiding.R.id.ic_navigation)
    ImageView mNavigationView;
    @BindView(com.torsazo.baiding.R.id.action_menu)
    FollowActionButton mActionMenuView;
    @BindView(com.torsazo.baiding.R.id.btn_follow)
    FollowActionButton mBtnFollow;
    @BindView(com.torsazo.baiding.R.id.name)
    TextView mNameTv;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(com.torsazo.baiding.R.id.view_follow_medal)
    RelativeLayout mFollowMedalRoot;
    @BindView(com.torsazo.baiding.R.id.app_bar_layout)
    AppBarLayout mAppBarLayout;
    @BindView(com.torsazo.baiding.R.id.tv_follower)
    TextView mFollower;
    @BindView(com.torsazo.baiding.R.id.tv_follow)
    TextView mFollow;
    @BindView(com.torsazo.baiding.R.id.tv_post)
    TextView mPost;
    @BindView(com.torsazo.baiding.R.id.view_fragment_container)
    ViewPager mViewPager;
    @BindView(com.torsazo.baiding.R.id.honor)
    MedalView mHonorView;

    private ProfilePresenter userPresenter;
    private FollowController followController;

    private UserBean user;
    /**
     * Set in showUserInfo when the loaded user's wwid matches the session's; onAppBarOffset reads
     * it to keep the toolbar follow button hidden on one's own profile.
     */
    private boolean isSelf;
    MediaController mediaController;

    /**
     * Pending achievement requests, all cancelled together in onDestroy.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();
    private ApiClient2 achievementApi = new ApiClient2();

    /**
     * Opening one's own wwid goes to NavigationActivity instead; any other wwid, empty included,
     * starts this page with the wwid in the "params" extra, which readIntentParams reads back, and
     * an empty one then closes the page in onCreate.
     */
    public static void start(Context context, String wwid) {
        if (!TextUtils.isEmpty(wwid) && wwid.equals(SessionInfo.getWwid())) {
            Intent intent = new Intent(context, NavigationActivity.class);
            context.startActivity(intent);
        } else {
            Intent intent = new Intent(context, UserMomentActivity.class);
            intent.putExtra("params", wwid);
            context.startActivity(intent);
        }
    }

    private String userId = null;
    private boolean errorShown = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The page closes before building anything when no user id was passed.
        readIntentParams(getIntent());
        if (TextUtils.isEmpty(userId)) {
            finish();
            return;
        }
        initAppBar();
        // The presenter is only created here; its first load comes from onResume.
        userPresenter = new ProfilePresenter(new ProfileCallback() {
            @Override
            public void onUserLoaded(UserBean _user) {
                // A null user leaves the previous header as it was; each loaded user also triggers
                // a new achievements request, so medals are fetched again on every resume.
                if (_user != null) {
                    user = _user;
                    showUserInfo();
                    loadAchievements();
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                // A failed profile load shows a toast unless errorShown is set.
                if (!errorShown) {
                    Toast.makeText(UserMomentActivity.this, R.string.err_network, Toast.LENGTH_SHORT).show();
                }
            }
        }, userId);
        followController = new FollowController();
        // The media controller is handed to the pager as its only Fragment, and onAppBarOffset
        // reaches its recycler view to switch touch on and off.
        mediaController = MediaController.newInstance(userId);

        ProfilePagerAdapter pagerAdapter = new ProfilePagerAdapter(getSupportFragmentManager(), mediaController);
        mViewPager.setAdapter(pagerAdapter);
    }

    private void loadAchievements() {
        // The request runs on the io scheduler, and its result or error is delivered on the main
        // thread, where the medal view is touched.
        final Subscription subscription = achievementApi.getAchievements(userId, "vpa_android")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> showAchievements(resp), UserMomentActivity::logAchievementError);
        // Kept in the composite so that onDestroy's unsubscribe drops any late response.
        subscriptions.add(subscription);
    }

    private void showAchievements(AchievementProto.AchievementListResponse resp) {
        Logger.debug("UserMoment", "resp=" + resp);
        if (resp == null) {
            return;
        }
        // The medal view is null once the bindings have been cleared.
        if (mHonorView != null) {
            mHonorView.updateMedals(resp);
        }
    }

    /**
     * Static, so the error handler holds no reference to the activity; only the message text is
     * logged.
     */
    private static void logAchievementError(Throwable t) {
        if (t != null) {
            Logger.error("UserMoment", "load achievement data error msg=" + t.getMessage());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the profile every time the page is shown, so counts and follow state are
        // refreshed.
        refreshUser();
    }

    private void readIntentParams(Intent intent) {
        if (intent == null) {
            return;
        }
        userId = intent.getStringExtra("params");
    }

    private void initAppBar() {
        // Full height of the app bar, read once and captured by the offset listener.
        final int height = getResources().getDimensionPixelSize(R.dimen.user_app_bar_height);
        mAppBarLayout.addOnOffsetChangedListener((appBarLayout, verticalOffset) -> onAppBarOffset(height, appBarLayout, verticalOffset));
    }

    private void onAppBarOffset(int height, AppBarLayout appBarLayout, int verticalOffset) {
        if (mToolbar == null) {
            return;
        }
        int offset = Math.abs(verticalOffset);
        // The scroll range left when only the toolbar and status bar remain. A 600 px app bar with
        // a 150 px toolbar and a 75 px status bar gives 375, so only a verticalOffset of -375
        // shows the toolbar title, avatar and, for other users, the action button; every other
        // offset hides them.
        int limit = height - mToolbar.getHeight() - StatusBarUtils.getStatusBarHeight(this);
        if (offset == limit) {
            mNavigationView.setVisibility(View.VISIBLE);
            mActionMenuView.setVisibility(!isSelf ? View.VISIBLE : View.GONE);
            mTitle.setVisibility(View.VISIBLE);
        } else {
            mNavigationView.setVisibility(View.GONE);
            mActionMenuView.setVisibility(View.GONE);
            mTitle.setVisibility(View.GONE);
        }
        // Touch on the media list is on only when the app bar is fully expanded at offset 0 and
        // off for any upward offset; positive offsets leave it as it was.
        if (mediaController != null && mediaController.getRecyclerView() != null) {
            if (verticalOffset == 0) {
                mediaController.getRecyclerView().setTouchEnabled(true);
            } else if (verticalOffset < 0) {
                mediaController.getRecyclerView().setTouchEnabled(false);
            }
        }
    }

    private void showUserInfo() {
        if (user != null) {
            int iconSize = getResources().getDimensionPixelSize(R.dimen.navigation_icon_size);
            // The avatar is decoded at the navigation icon size in ARGB_8888 and cropped round,
            // and the same bitmap goes to both the header icon and the toolbar icon.
            Glide.with(this).load(user.imgUrl).asBitmap().format(DecodeFormat.PREFER_ARGB_8888)
                    .into(new SimpleTarget<Bitmap>(iconSize, iconSize) {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation animation) {
                            if (resource != null) {
                                Bitmap bitmap = BitmapUtils.toRoundBitmap(resource);
                                mPreviewIv.setImageBitmap(bitmap);
                                mNavigationView.setImageBitmap(bitmap);
                            }
                        }
                    });
            // Comparing the loaded wwid with the session's hides both follow buttons on one's own
            // profile and sets isSelf for onAppBarOffset.
            if (!TextUtils.isEmpty(user.wwid) && user.wwid.equals(SessionInfo.getWwid())) {
                // self
                isSelf = true;
                mBtnFollow.setVisibility(View.GONE);
                mActionMenuView.setVisibility(View.GONE);
            } else {
                isSelf = false;
                mBtnFollow.setVisibility(View.VISIBLE);
                mActionMenuView.setVisibility(View.VISIBLE);
            }

            mFollower.setText(String.valueOf(user.followedNum));
            mFollow.setText(String.valueOf(user.followingNum));
            mPost.setText(String.valueOf(user.postNum));
            mNameTv.setText(user.nickName);
            mTitle.setText(user.nickName);
            // Both buttons start from the server's following status and report later changes to
            // onChange.
            mBtnFollow.setButtonStyle(user.followingStatus);
            mActionMenuView.setButtonStyle(user.followingStatus);
            mActionMenuView.setOnFollowStatusChangeListener(this);
            mBtnFollow.setOnFollowStatusChangeListener(this);
        }
    }

    private void refreshUser() {
        userPresenter.load();
    }

    @OnClick
    public void onClick(View v) {
        // The follow buttons and the following and follower lists need a logged-in session; the
        // posts list, the avatar and the medals do not.
        switch (v.getId()) {
            case R.id.btn_follow:
            case R.id.action_menu:
                if (isLoggedOut()) {
                    openLogin();
                    return;
                }
                // Before the profile has loaded there is no wwid to follow, so the click does
                // nothing.
                if (user == null) {
                    break;
                }
                // styles 1 and 2 mean the user is already followed, so ask before unfollowing
                if (mBtnFollow.getButtonStyle() == 1 || mBtnFollow.getButtonStyle() == 2) {
                    UnfollowDialog dialog = new UnfollowDialog(UserMomentActivity.this);
                    dialog.setContent(String.format(getResources().getString(R.string.unfollow_user_des), user.nickName));
                    dialog.confirmButton.setOnClickListener(v1 -> onUnfollowConfirm(dialog, v1));
                    dialog.cancelButton.setOnClickListener(v1 -> onUnfollowCancel(dialog, v1));
                    dialog.show();
                } else {
                    // Any other style follows straight away; the style is read from mBtnFollow
                    // alone, which onChange keeps equal to mActionMenuView.
                    followController.follow(mBtnFollow, user.wwid);
                }
                break;
            case R.id.view_follow:
                if (isLoggedOut()) {
                    openLogin();
                    return;
                }
                openFollowList(R.string.following, 0);
                break;
            case R.id.view_follower:
                if (isLoggedOut()) {
                    openLogin();
                    return;
                }
                openFollowList(R.string.community_follower_des, 1);
                break;
            case R.id.view_post:
                openFollowList(R.string.community_post_des, 2);
                break;
            // This id comes from com.torsazo.log.R, the same R the binding class uses for the icon.
            case com.torsazo.log.R.id.icon:
                if (user != null) {
                    UserPictureViewActivity.start(UserMomentActivity.this, user.imgUrl, false);
                }
                break;
            case R.id.honor:
                // The achievements page gets this user's wwid, nickname and avatar, and opens only
                // once a wwid is known.
                if (user != null && user.wwid != null) {
                    AchievementActivityV2.UserModel model = new AchievementActivityV2.UserModel();
                    model.userId = user.wwid;
                    model.nickname = user.nickName;
                    model.avatarUrl = user.imgUrl;
                    AchievementActivityV2.startWithUser(UserMomentActivity.this, model);
                }
                break;
        }
    }

    private void onUnfollowConfirm(UnfollowDialog dialog, View v1) {
        // user is non-null here, because onClick opens the dialog only after its null check.
        followController.unfollow(mBtnFollow, user.wwid);
        dialog.dismiss();
    }

    private static void onUnfollowCancel(UnfollowDialog dialog, View v1) {
        dialog.dismiss();
    }

    // type: 0 following, 1 followers, 2 posts
    private void openFollowList(int title, int type) {
        Intent intent = new Intent(UserMomentActivity.this, FollowListActivity.class);
        intent.putExtra("name", title);
        intent.putExtra("params", type);
        intent.putExtra("id", userId);
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (userPresenter != null) {
            userPresenter.destroy();
        }

        if (followController != null) {
            followController.destroy();
        }
        // Cancels any achievement request still in flight.
        subscriptions.unsubscribe();
    }

    @Override
    public void openLogin() {
        Intent intent = new Intent(this, AccountHomeActivity.class);
        intent.putExtra("key_type", "key_login");
        startActivity(intent);
    }

    @Override
    public void onChange(int status) {
        // Listeners are detached while both styles are set and reattached afterwards, so any
        // callback these setters might raise does not re-enter onChange; both buttons end up
        // showing the same status.
        mActionMenuView.setOnFollowStatusChangeListener(null);
        mBtnFollow.setOnFollowStatusChangeListener(null);
        mBtnFollow.setButtonStyle(status);
        mActionMenuView.setButtonStyle(status);
        mActionMenuView.setOnFollowStatusChangeListener(this);
        mBtnFollow.setOnFollowStatusChangeListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_moments;
    }

    @Override
    public String getPageName() {
        return "forum_others_homepage";
    }

    @Override
    public String getModuleName() {
        return "forum";
    }

    @Override
    public boolean isTranslucent() {
        return false;
    }

    /**
     * Pager with exactly one page, always the fragment given at construction, shown with an empty
     * title.
     */
    class ProfilePagerAdapter extends FragmentPagerAdapter {

        Fragment fragment;

        ProfilePagerAdapter(FragmentManager fm, Fragment fragment) {
            super(fm);
            this.fragment = fragment;
        }

        @Override
        public Fragment getItem(int position) {
            return fragment;
        }

        @Override
        public int getCount() {
            return 1;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return "";
        }
    }
}
