package com.torsazo.assistant.ui.training.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.torsazo.assistant.proto.TrainingProto;
import com.torsazo.assistant.ui.training.list.FaqListFragment;
import com.torsazo.baiding.R;
import com.torsazo.log.page.PageTracker;

import com.bumptech.glide.Glide;
import mms.ApiClient;
import mms.UserInfo;
import mms.SessionInfo;
import mms.CircleTransformation;
import mms.Tracker;
import mms.AccountSession;
import mms.BaseTrainingFragment;
import mms.TrainingSubscriber;
import mms.TrainingRequests;
import mms.DisplayUtils;
import timber.log.Timber;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class MineFragment extends BaseTrainingFragment {

  private PageTracker pageTracker;

  public static MineFragment newInstance() {
    return new MineFragment();
  }

  @BindView(R.id.content_tab_layout)
  TabLayout mTabLayout;
  @BindView(R.id.content_viewpager)
  ViewPager mContentViewPager;

  @BindView(R.id.user_head)
  ImageView mImageViewUserHead;
  @BindView(R.id.user_name)
  TextView mTextViewUserName;
  @BindView(R.id.user_faq_count)
  TextView mTextViewFaqCount;

  private String[] titles;
  private CompositeSubscription subscriptions = new CompositeSubscription();
  private int faqCount;

  FaqListFragment[] fragments = new FaqListFragment[3];

  @Override public int getLayoutId() {
    return R.layout.fragment_mine;
  }

  @Override public int getTitleId() {
    return R.string.ai_training_titlebar_mine;
  }

  @Override public boolean showMessageIcon() {
    return true;
  }


  @Override public void initToolbar() {
    super.initToolbar();
    if (mToolbar != null) {
      mToolbar.setBackgroundResource(R.drawable.mine_toolbar_background);
    }
  }

  @Override public void refresh() {
    int position = mTabLayout.getSelectedTabPosition();
    if (fragments[position] != null) {
      fragments[position].loadFaqs(false);
    }
  }

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    pageTracker = Tracker.getInstance().getPageTracker("aitrainplan");
    pageTracker.onCreate("ai_my");
  }

  @Override public void onAttach(Context context) {
    super.onAttach(context);
    initTitles();
  }

  @Override public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    if (isVisibleToUser) {
      requestTrainingInfo();
    }
    if (pageTracker != null) {
      if (isVisibleToUser) {
        pageTracker.onShow("ai_my");
      } else {
        pageTracker.onHide("ai_my");
      }
    }
  }

  @Override public void onDestroy() {
    super.onDestroy();
    pageTracker.onDestroy("ai_my");
  }

  @Override public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    updateUserInfo();
    setupViewPager();
  }

  private void initTitles() {
    titles =
        new String[] { getString(R.string.ai_training_collect), getString(R.string.ai_training_teach),
            getString(R.string.ai_training_like) };
  }

  private void updateUserInfo() {
    UserInfo userInfo = SessionInfo.getUserInfo();
    if (userInfo != null) {
      if (!TextUtils.isEmpty(userInfo.headUrl)) {
        Glide.with(this).load(userInfo.headUrl).placeholder(R.drawable.ic_head_default_icon)
            .transform(new CircleTransformation(mContext)).into(mImageViewUserHead);
      }
      if (!TextUtils.isEmpty(userInfo.nickName)) {
        mTextViewUserName.setText(userInfo.nickName);
      }
    } else {
      mImageViewUserHead.setImageResource(R.drawable.ic_head_default_icon);
    }
  }

  private void setupViewPager() {
    mTabLayout.setupWithViewPager(mContentViewPager);
    DisplayUtils.setTabIndicatorMargin(mTabLayout, 20);
    mContentViewPager.setOffscreenPageLimit(2);
    mContentViewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
      @Override public Fragment getItem(int position) {
        if (fragments[position] == null) {
          if (position == 0) {
            fragments[0] = FaqListFragment.newInstance(2);
          } else if (position == 1) {
            fragments[1] = FaqListFragment.newInstance(3);
          } else {
            fragments[2] = FaqListFragment.newInstance(4);
          }
        }
        return fragments[position];
      }

      @Override public int getCount() {
        return titles.length;
      }

      @Nullable @Override public CharSequence getPageTitle(int position) {
        return titles[position];
      }
    });
    mContentViewPager.setCurrentItem(1);
    mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
      @Override public void onTabSelected(TabLayout.Tab tab) {
        fragments[tab.getPosition()].loadFaqs(false);
        int position = tab.getPosition();
        String pageName;
        if (position == 1) {
          pageName = "included";
        } else if (position == 2) {
          pageName = "teaching";
        } else {
          pageName = "good";
        }
        Tracker.getInstance().newEvent("aitrainplan").click()
            .button(pageName).page("ai_my").track();
      }

      @Override public void onTabUnselected(TabLayout.Tab tab) {

      }

      @Override public void onTabReselected(TabLayout.Tab tab) {

      }
    });
  }

  public void selectFirstTab() {
    mContentViewPager.setCurrentItem(1);
  }

  public void requestTrainingInfo() {
    if (!TextUtils.isEmpty(AccountSession.getAccountId())
        && !TextUtils.isEmpty(AccountSession.getSessionId())) {
      Subscription subscription = TrainingRequests.getInstance().queryUserInfo(AccountSession.getAccountId())
          .subscribeOn(ApiClient.getInstance().ioScheduler())
          .observeOn(ApiClient.getInstance().mainScheduler())
          .subscribe(new TrainingSubscriber<TrainingProto.Response>(mContext) {
            @Override public void onNext(TrainingProto.Response response) {
              onTrainingResponse(response);
            }

            @Override public void onError(Throwable e) {
              Timber.tag("MineFragment").e(e.getLocalizedMessage());
            }
          });
      subscriptions.add(subscription);
    }
  }

  private void onTrainingResponse(TrainingProto.Response response) {
    if (response.getOk()) {
      if (response.getUser().getStat().getUnreadMessagesNum() > 0) {
        setUnreadMessage(true);
      } else {
        setUnreadMessage(false);
      }
    }
  }

  public void setFaqCount(int faqCount) {
    if (TextUtils.isEmpty(mTextViewUserName.getText())) {
      updateUserInfo();
    }
    this.faqCount = faqCount;
    updateFaqCountText();
  }

  public void decrementFaqCount() {
    this.faqCount -= 1;
    updateFaqCountText();
  }

  private void updateFaqCountText() {
    mTextViewFaqCount.setText(
        String.format(getString(R.string.ai_training_user_faq_count), String.valueOf(faqCount)));
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    if (subscriptions != null) {
      subscriptions.clear();
    }
  }


}
