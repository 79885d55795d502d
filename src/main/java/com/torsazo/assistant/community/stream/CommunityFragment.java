/*
 * Sets up the two-page pager and its tabs once the view exists, and refreshes the avatar and
 * unread count on each resume. The click handlers open other screens by class name. The view
 * fields are used but not assigned here, so they must be set before onViewCreated runs. Handlers
 * that need a session call requestLogin when there is none, and unread-count requests are kept in
 * one subscription set that is cleared when the view goes away.
 */
package com.torsazo.assistant.community.stream;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.torsazo.assistant.community.message.widget.UnreadMsgView;
import com.torsazo.baiding.R;

import rx.android.schedulers.AndroidSchedulers;
import mms.ApiClient;
import mms.BaseFragment;
import jp.wasabeef.glide.transformations.CropCircleTransformation;
import rx.subscriptions.CompositeSubscription;
import mms.DataResult;
import com.bumptech.glide.Glide;
import mms.Logger;
import rx.schedulers.Schedulers;
import mms.SessionInfo;
import com.google.gson.reflect.TypeToken;

/**
 * The community tab: the recommended posts and the topics as two pages, the user's avatar (opens
 * the user's moments), the messages button with the unread count, and the button that writes a
 * post.
 */
public class CommunityFragment extends BaseFragment {

    /**
     * Activities are named as strings and started with setClassName, so no class reference is
     * needed at compile time.
     */
    static final String MESSAGE_LIST = "com.torsazo.assistant.community.message.MessageListActivity";
    static final String USER_MOMENT = "com.torsazo.assistant.community.message.UserMomentActivity";
    static final String PUBLISH = "com.torsazo.assistant.community.publish.PublishActivity";

    ViewPager mPager;
    TabLayout mTabLayout;
    ImageView mLogoIv;
    UnreadMsgView mUnreadMsgView;
    ImageView mTaskEntryView;

    private final CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_community;
    }

    @Override
    protected String getPageName() {
        return "forum";
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The task entry is always hidden on this screen.
        mTaskEntryView.setVisibility(View.GONE);
        // The child fragment manager ties the two pages to this fragment's lifecycle. Position 0
        // is the recommended page and any other position the topics page.
        mPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return position == 0 ? new RecommendFragment() : new TopicFragment();
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(position == 0 ? R.string.community_tab_recommend : R.string.community_tab_topic);
            }
        });
        // Called after setAdapter so the tabs are built from getPageTitle.
        mTabLayout.setupWithViewPager(mPager);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloaded on each resume so a changed avatar shows after returning, and the image is
        // cropped to a circle.
        if (mLogoIv != null) {
            Glide.with(getContext()).load(SessionInfo.getAvatarUrl())
                    .placeholder(R.drawable.ic_community_default_headicon)
                    .bitmapTransform(new CropCircleTransformation(Glide.get(getContext()).getBitmapPool()))
                    .into(mLogoIv);
        }
        loadUnreadCount();
    }

    /** Asks the community server how many messages the user has not read. */
    void loadUnreadCount() {
        // With no user id no request is made, and the badge is reset to 0.
        if (TextUtils.isEmpty(SessionInfo.getWwid())) {
            mUnreadMsgView.setUnreadCount(0);
            return;
        }
        subscriptions.add(ApiClient.<DataResult<Integer>>get("community/messages/unread",
                new TypeToken<DataResult<Integer>>() {
                }.getType(), "wwid", SessionInfo.getWwid())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // The view may be gone or the count missing when the result arrives, and
                    // either case skips the update.
                    if (mUnreadMsgView != null && result.data != null) {
                        mUnreadMsgView.setUnreadCount(result.data);
                    }
                }, e -> Logger.e("CommunityFragment", "unread count: " + e.getMessage())));
    }

    /** The user's own moments; without a session, the login. */
    void onClickUserProfile(View view) {
        if (TextUtils.isEmpty(SessionInfo.getWwid())) {
            requestLogin();
            return;
        }
        // The user's own id goes in params to the moments screen.
        startActivity(new Intent().setClassName(view.getContext(), USER_MOMENT)
                .putExtra("params", SessionInfo.getWwid()));
    }

    /** The comments on the user's posts; without a session, the login. */
    void onClickMessage(View view) {
        if (TextUtils.isEmpty(SessionInfo.getWwid())) {
            requestLogin();
            return;
        }
        // Cleared locally as the list opens; the next resume asks the server again.
        mUnreadMsgView.setUnreadCount(0);
        startActivity(new Intent().setClassName(view.getContext(), MESSAGE_LIST)
                .putExtra("name", R.string.community_messages).putExtra("from", 1));
    }

    void onClickPost(View view) {
        startActivity(new Intent().setClassName(view.getContext(), PUBLISH));
    }

    @Override
    public void onDestroyView() {
        // Clearing here drops pending results before the views they update go away.
        subscriptions.clear();
        super.onDestroyView();
    }
}
