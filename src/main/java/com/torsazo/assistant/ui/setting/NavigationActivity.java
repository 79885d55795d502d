/*
 * User navigation page that shows the avatar, name, follow, follower and post counts, medals,
 * tcoin balance, check-in streak and a health entry, with rows that open related screens. onCreate
 * sets up touch feedback, the presenter and a ProfileLoader. onResume and onLoginSuccess call
 * refreshProfile and loadUserInfo, which redraw from SessionInfo and cached tcoin data and start
 * background fetches whose results arrive on the main thread. Achievement and tcoin subscriptions
 * share one CompositeSubscription, which onDestroy cancels after releasing the presenter and the
 * loader.
 */
package com.torsazo.assistant.ui.setting;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.torsazo.assistant.account.data.AccountManager;
import com.torsazo.assistant.community.data.UserBean;
import com.torsazo.assistant.community.message.FollowListActivity;
import com.torsazo.assistant.proto.AchievementProto;
import com.torsazo.assistant.ui.about.AboutActivity;
import com.torsazo.assistant.ui.auth.AuthActivity;
import com.torsazo.assistant.ui.browser.BrowserActivity;
import com.torsazo.assistant.ui.browser.ShopBrowserActivity;
import com.torsazo.assistant.ui.favorite.FavoriteListActivity;
import com.torsazo.assistant.ui.feedback.FeedbackDeviceListActivity;
import com.torsazo.assistant.ui.setting.achievement.AchievementActivityV2;
import com.torsazo.assistant.ui.setting.achievement.MedalView;
import com.torsazo.assistant.ui.setting.task.DailyTaskActivity;
import com.torsazo.assistant.ui.setting.tcoin.InvitationCodeActivity;
import com.torsazo.assistant.ui.training.AITrainingActivity;
import com.torsazo.assistant.ui.userprofile.ProfileActivity;
import com.torsazo.baiding.R;
import com.torsazo.companion.WearableUiUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import mms.AppContextProvider;
import mms.Logger;
import org.greenrobot.eventbus.EventBus;
import mms.ApiClient;
import mms.SessionInfo;
import mms.Tracker;
import mms.FollowEvents;
import mms.TemplateUtils;
import mms.SyncResult;
import mms.ProfileRepository;
import mms.ProfileLoader;
import mms.ProfileLoadListener;
import mms.HealthIconSpan;
import mms.UserInfoResponse;
import mms.AchievementRepository;
import mms.ShopPrefs;
import mms.AccountSession;
import mms.LoginAwareActivity;
import mms.TcoinCache;
import mms.NavigationContract;
import mms.NavigationPresenterImpl;
import mms.HealthManager;
import mms.CircleBorderTransformation;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class NavigationActivity extends LoginAwareActivity implements NavigationContract.NavigationView {
  @BindView(R.id.tv_follow) TextView mFollow;

  @BindView(R.id.view_follow_medal) RelativeLayout mFollowMedalRoot;

  @BindView(R.id.tv_follower) TextView mFollower;

  @BindView(R.id.health_tv) TextView mHealthTv;

  @BindView(R.id.honor) MedalView mHonorView;

  @BindView(R.id.name) TextView mNameTv;

  @BindView(R.id.tv_post) TextView mPost;

  @BindView(com.torsazo.log.R.id.icon) ImageView mPreviewIv;

  @BindView(R.id.sign_rl) RelativeLayout mSignRl;

  @BindView(R.id.sign_tv) TextView mSignTv;

  @BindView(R.id.task_rl) RelativeLayout mTaskRl;

  @BindView(R.id.tips) TextView mTipsTv;

  /**
   * Serves both the achievement list request and the tcoin info request.
   */
  private AchievementRepository achievementRepo;

  /**
   * Holds the achievement and tcoin subscriptions so onDestroy can cancel any still in flight.
   */
  private CompositeSubscription subscriptions;

  /**
   * Set when a profile arrives; while true, later profile errors show no network toast.
   * clearUserState and resetUserState reset it.
   */
  private boolean profileLoaded;

  private ProfileLoader profileLoader;

  private NavigationContract.NavigationPresenter presenter;

  /**
   * When empty, refreshProfile reads it again from SessionInfo and points the loader at the
   * current wwid.
   */
  private String userId;

  public NavigationActivity() {
    this.subscriptions = new CompositeSubscription();
    this.achievementRepo = new AchievementRepository();
    this.profileLoaded = false;
  }

  /**
   * Error sink for the post-login profile sync; failures are dropped.
   */
  private static void ignoreFollowError(Throwable t) {
  }

  /**
   * Used for tcoin info failures, which leave the tips and check-in text as they were.
   */
  private static void ignoreSyncError(Throwable throwable) {
  }

  /**
   * Success sink for the profile sync; the result is not used on this page.
   */
  private static void ignoreSyncResult(SyncResult syncResult) {
  }

  /**
   * A null error logs nothing; otherwise the message goes to the log and the medals keep their
   * current state.
   */
  private static void logAchievementError(Throwable error) {
    if (error != null) {
      StringBuilder sb = new StringBuilder();
      sb.append("load achievement data error msg=");
      sb.append(error.getMessage());
      Logger.error("NavigationActivity", sb.toString());
    }
  }

  // Dims the row's first child while it is pressed.
  private boolean handleTouchAlpha(View view, MotionEvent motionEvent) {
    switch (motionEvent.getAction()) {
      case MotionEvent.ACTION_DOWN:
      case MotionEvent.ACTION_MOVE:
        // DOWN and MOVE give half alpha, and UP and CANCEL restore full alpha, so a touch dragged
        // off the row is undimmed on cancel.
        setChildAlpha(view, .5f);
        break;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        setChildAlpha(view, 1f);
        break;
    }

    // Returning false leaves the event unconsumed, so the row's normal click handling still runs.
    return false;
  }

  /**
   * Every response is logged first; a null one stops there, otherwise the medal view redraws from
   * the list.
   */
  private void showAchievements(AchievementProto.AchievementListResponse response) {
    StringBuilder builder = new StringBuilder();
    builder.append("resp=");
    builder.append(response);
    Logger.debug("NavigationActivity", builder.toString());
    if (response == null) {
      return;
    } else {
      if (mHonorView != null) {
        mHonorView.updateMedals(response);
      }

      return;
    }
  }

  /**
   * Fetched for the current wwid on the io scheduler and delivered on the main thread. It is only
   * called from onProfileLoaded, so medals load only after a non-null profile.
   */
  private void loadAchievements() {
    this.subscriptions.add(this.achievementRepo.getAchievementList(SessionInfo.getWwid(), "vpa_android").subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread()).subscribe(response -> showAchievements(response), error -> logAchievementError(error)));
  }

  /**
   * Forgets the loaded flag and the user id, so the next refreshProfile reads the id again from
   * SessionInfo.
   */
  @Override
  public void clearUserState() {
    this.profileLoaded = false;
    this.userId = null;
  }

  /**
   * Requests tcoin info for the current session id off the main thread; results go to
   * onUserInfoLoaded and errors are dropped.
   */
  private void loadUserInfo() {
    this.subscriptions.add(this.achievementRepo.getTcoinInfo(AccountSession.getSessionId()).subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread()).subscribe(response -> onUserInfoLoaded(response), error -> ignoreSyncError(error)));
  }

  private void onUserInfoLoaded(UserInfoResponse userInfoResponse) {
    boolean status = isFinishing();
    // Skips the update when the activity is finishing or when the status is anything other than
    // "success".
    if (status || !userInfoResponse.status.equals("success")) {
      return;
    } else {
      // The response is cached before the session check, so refreshProfile can show it later even
      // when it is not shown now.
      TcoinCache.getInstance().save(userInfoResponse);
      if (!TextUtils.isEmpty(AccountSession.getSessionId())) {
        showTcoinStatus(userInfoResponse);
        return;
      }
    }
  }

  private void updateHealthText() {
    int steps;
    // Steps are read only when isLoggedIn() is false and a wearable is connected. In every other
    // case, or with a count of zero, the plain health center label appears; a count of 1200 uses
    // the formatted step string.
    if (!isLoggedIn() && WearableUiUtils.isWearableDeviceConnected()) {
      steps = HealthManager.getInstance().getStepCount();
    } else {
      steps = 0;
    }

    String stepText = steps > 0 ? getString(R.string.health_in_step, new Object[] {steps}) : getString(R.string.health_center);
    // The leading space is the placeholder for the icon span, which covers index 0 to 1, so the
    // drawable sits before the text.
    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(" ").append(stepText);
    Drawable icon = ContextCompat.getDrawable(this, R.drawable.ic_nav_health);
    // A drawable draws nothing until its bounds are set; the intrinsic size keeps the icon at its
    // natural dimensions.
    icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
    spannableStringBuilder.setSpan(new HealthIconSpan(icon), 0, 1, 33);
    mHealthTv.setText(spannableStringBuilder);
  }

  private void showTcoinStatus(UserInfoResponse userInfoResponse) {
    mTipsTv.setText(getString(R.string.tcoin_count, new Object[] {userInfoResponse.result.totalTBs}));

    // A positive streak shows the day count and zero shows the plain check-in label; a negative
    // value leaves the previous text.
    if (userInfoResponse.result.continuousSignInDays > 0) {
      mSignTv.setText(getString(R.string.check_in_days, new Object[] {userInfoResponse.result.continuousSignInDays}));
    } else if (userInfoResponse.result.continuousSignInDays == 0) {
      mSignTv.setText(getString(R.string.check_in));
    }
  }

  @Override
  public String getPageName() {
    return "user";
  }

  @Override
  public String getPageId() {
    return "user";
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_navigation;
  }

  @OnClick({com.torsazo.log.R.id.icon, R.id.view_info, R.id.view_follow, R.id.view_follower,
    R.id.view_post, R.id.collect_rl, R.id.honor, R.id.health_tv, R.id.ai_training_rl,
    R.id.layout_auth, R.id.layout_feedback, R.id.layout_mall,
    R.id.layout_referer, R.id.layout_user_order, R.id.layout_order_address, R.id.layout_coupon, R.id.layout_sale_after,
    R.id.layout_card_manager,
    R.id.task_rl, R.id.sign_rl, R.id.tb_invitation_rl, R.id.tb_store_rl,
    R.id.layout_about, R.id.layout_settings, R.id.edit_tv})
  void onClick(View v) {
    // Dispatches on the clicked view's id. The avatar icon is the one id taken from the other R
    // class.
    switch (v.getId()) {
      case R.id.collect_rl:
        // When isLoggedIn() returns true this row starts login and tracks "login"; otherwise it
        // opens the favorites list.
        if (isLoggedIn()) {
          startLogin();
          trackEvent("login");
        } else {
          startActivity(new Intent(this, FavoriteListActivity.class));
          trackEvent("favorite");
        }
        break;
      case R.id.ai_training_rl:
        startActivity(new Intent(this, AITrainingActivity.class));
        break;
      case R.id.edit_tv:
        if (isLoggedIn()) {
          startLogin();
        } else {
          startActivity(new Intent(this, ProfileActivity.class));
          trackEvent("edit");
        }
        break;
      case R.id.task_rl:
        if (isLoggedIn()) {
          startLogin();
          trackEvent("login");
        } else {
          openDailyTask();
          trackEvent("tcoin_task");
        }
        break;
      case R.id.sign_rl:
        // Shop and sign-in links go through openShopUrl, which checks the user id itself rather
        // than isLoggedIn().
        openShopUrl("https://signin.example/sign/web-app");
        trackEvent("tcoin_sgin");
        break;
      case R.id.tb_invitation_rl:
        if (isLoggedIn()) {
          startLogin();
        } else {
          InvitationCodeActivity.start(this);
          trackEvent("tcoin_code");
        }
          break;
      case R.id.tb_store_rl:
        // The store page opens directly, with no login check.
        BrowserActivity.start(this, "https://forum.example/plugin.php?id=xigua_integralmall", false, false, true, 0, true);
        trackEvent("tcoin_mall");
        break;
      case R.id.health_tv:
        if (isLoggedIn()) {
          startLogin();
          trackEvent("login");
        } else {
          HealthManager.openHealthCenter(this);
        }
        break;
      case R.id.layout_auth:
        if (isLoggedIn()) {
          startLogin();
          trackEvent("login");
        } else {
          startActivity(new Intent(this, AuthActivity.class));
          trackEvent("auth");
        }
        break;
      case R.id.honor:
        AchievementActivityV2.startForCurrentUser(this);
        trackEvent("tcoin_honor");
        break;
      // Only starts login; when isLoggedIn() is false the tap does nothing.
      case R.id.view_info:
        if (isLoggedIn()) {
          startLogin();
          return;
        }
        return;
      case R.id.view_follow:
        // Each list is opened with its title string and an int type: 0 for following, 1 for
        // followers, 2 for posts.
        openFollowList(R.string.following, 0);
        break;
      case R.id.view_follower:
        openFollowList(R.string.community_follower_des, 1);
        break;
      case R.id.view_post:
        openFollowList(R.string.community_post_des, 2);
        break;
      // The branch order is reversed here: false opens the avatar viewer, true starts login.
      case com.torsazo.log.R.id.icon:
        if (!isLoggedIn()) {
          UserPictureViewActivity.start(this, SessionInfo.getAvatarUrl(), true);
          trackEvent("avatar_nav");
        } else {
          startLogin();
        }
        break;
      case R.id.layout_about:
        startActivity(new Intent(this, AboutActivity.class));
        trackEvent("about");
        break;
      case R.id.layout_card_manager:
        if (isLoggedIn()) {
          startLogin();
        } else {
          CardManagerActivity.launch(this, false);
          // Tracked through Tracker directly with this page's name and id, rather than through
          // trackEvent.
          Tracker.getInstance().track(getPageName(), "stream_setting", getPageId(), null, null);
        }
        break;
      case R.id.layout_feedback:
        // The feedback screen receives the current wwid under the "wwid" extra.
        Intent intent = new Intent(this, FeedbackDeviceListActivity.class);
        intent.putExtra("wwid", SessionInfo.getWwid());
        startActivity(intent);
        trackEvent("feed_back_nav");
        break;
      case R.id.layout_mall:
        ShopBrowserActivity.start(this, "https://mall.example/?utm_source=vpa&utm_medium=android&vpa_version=android_80703517");
        trackEvent("shop_buy");
        break;
      case R.id.layout_user_order:
        openShopUrl("https://mall.example/pages/login-redirect?redirect_to=https%3A%2F%2Fmall.example%2Faccount%2Forders");
        trackEvent("shop_order");
        break;
      case R.id.layout_order_address:
        openShopUrl("https://mall.example/pages/login-redirect?redirect_to=https%3A%2F%2Fmall.example%2Faccount%2F%23%2Faddress");
        trackEvent("shop_address");
        break;
      case R.id.layout_coupon:
        openShopUrl("https://mall.example/pages/login-redirect?redirect_to=https%3A%2F%2Fmall.example%2Faccount%2F%23%2Fcoupon");
        trackEvent("shop_coupon");
        break;
      case R.id.layout_sale_after:
        openShopUrl("https://aftersales.example/");
        break;
      case R.id.layout_referer:
        openShopUrl("https://mall.example/pages/login-redirect?redirect_to=https%3A%2F%2Fmall.example%2Fpages%2Freferral-code");
        trackEvent("shop_code");
        break;
      case R.id.layout_settings:
        startActivity(new Intent(this, SettingsActivity.class));
        trackEvent("settings");
        break;
    }
  }

  private void openDailyTask() {
    DailyTaskActivity.start(this);
  }

  /**
   * An empty user id sends the user to login. Otherwise the page opens in BrowserActivity and the
   * shop tip flag is cleared.
   */
  private void openShopUrl(String url) {
    if (TextUtils.isEmpty(SessionInfo.getUserId())) {
      startLogin();
      trackEvent("login");
    } else {
      BrowserActivity.start(this, url, false, false, false, 0, false);
      ShopPrefs.setShopTipVisible(false);
    }
  }

  /**
   * title is a string resource id, not text; both values travel as int extras.
   */
  private void openFollowList(int title, int type) {
    Intent intent = new Intent(this, FollowListActivity.class);
    intent.putExtra("name", title);
    intent.putExtra("params", type);
    startActivity(intent);
  }

  @Override
  public void onCreate(@Nullable Bundle bundle) {
    super.onCreate(bundle);
    // Both rows dim their first child while pressed; see handleTouchAlpha.
    mSignRl.setOnTouchListener((v, m) -> handleTouchAlpha(v, m));
    mTaskRl.setOnTouchListener((v, m) -> handleTouchAlpha(v, m));
    mHonorView.setVisibility(View.VISIBLE);
    // onDestroy uses presenter and profileLoader without null checks, so both must be created
    // here.
    this.presenter = new NavigationPresenterImpl(this, this);
    this.userId = SessionInfo.getUserId();
    // A non-null profile fills the three counters and then starts the achievement fetch. An error
    // toasts only if no profile has loaded yet, so a failed reload after a success stays silent.
    this.profileLoader = new ProfileLoader(new ProfileLoadListener() {
      @Override
      public void onProfileLoaded(UserBean userBean) {
        if (userBean != null) {
          NavigationActivity.this.profileLoaded = true;
          // Adding "" turns the int into text; passing the int itself to setText would be read as
          // a string resource id.
          NavigationActivity.this.mFollower.setText(userBean.followedNum + "");
          NavigationActivity.this.mFollow.setText(userBean.followingNum + "");
          NavigationActivity.this.mPost.setText(userBean.postNum + "");
          NavigationActivity.this.loadAchievements();
        }
      }

      @Override
      public void onProfileError(int code, String message) {
        if (!NavigationActivity.this.profileLoaded) {
          Toast.makeText(NavigationActivity.this, R.string.err_network, Toast.LENGTH_SHORT).show();
        }
      }
    }, SessionInfo.getWwid());
  }

  @Override
  public void finish() {
    // The exit animation is set after super.finish: there is no enter animation and the page
    // slides down.
    super.finish();
    overridePendingTransition(0, R.anim.dialog_slide_down);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Releases the presenter and loader and cancels pending achievement and tcoin requests, so
    // their callbacks do not touch views after destroy.
    this.presenter.destroy();
    this.profileLoader.release();
    this.subscriptions.unsubscribe();
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Results go to the presenter after the base class has handled them.
    this.presenter.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
    @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    this.presenter.onRequestPermissionsResult(requestCode, permissions, grantResults);
  }

  @Override public void onAccountCleared() {
  }

  /**
   * After login this shows the given toast, redraws from the new session, reloads tcoin info and
   * posts a refresh event for follow screens. When a user id exists, it also starts a profile
   * sync.
   */
  @Override
  public void onLoginSuccess(String toast) {
    Toast.makeText(this, toast, Toast.LENGTH_SHORT).show();
    this.refreshProfile();
    this.loadUserInfo();
    EventBus.getDefault().post(new FollowEvents.Refresh());
    if (!TextUtils.isEmpty(SessionInfo.getUserId())) {
      // The sync's outcome is ignored either way, and its subscription is not added to
      // subscriptions.
      ProfileRepository.getInstance().sync(SessionInfo.getUserId())
        .subscribeOn(ApiClient.getInstance().subscribeScheduler()).observeOn(ApiClient.getInstance().observeScheduler())
        .subscribe(NavigationActivity::ignoreSyncResult, error -> ignoreFollowError(error));
    }
  }

  @Override public void onTokenRefreshed() {
  }

  @Override public void onSessionInvalid() {
  }

  @Override public void onLoginFailed() {
  }

  @Override
  public void onResume() {
    // Both refreshes run on every resume, so returning from login, profile or task screens shows
    // current data.
    super.onResume();
    this.refreshProfile();
    this.loadUserInfo();
  }

  private void refreshProfile() {
    // The avatar reloads on every call, with a placeholder and a circular border transform.
    Glide.with(this).load(SessionInfo.getAvatarUrl()).placeholder(R.drawable.ic_profile_light)
      .transform(new BitmapTransformation[] {new CircleBorderTransformation(this)}).into(this.mPreviewIv);
    // Picks up a user id that has appeared since the last check, for example after clearUserState,
    // and points the loader at the current wwid.
    if (TextUtils.isEmpty(this.userId)) {
      this.userId = SessionInfo.getUserId();
      this.profileLoader.setWwid(SessionInfo.getWwid());
    }

    // With a user id, the name falls back to a default nickname when empty, cached tcoin data is
    // shown before loadUserInfo returns, and the profile load starts. Without one, every field
    // resets to its logged-out text and the follow and medal area is hidden.
    if (!TextUtils.isEmpty(this.userId)) {
      String name = SessionInfo.getNickname();
      String as = TextUtils.isEmpty(name) ? TemplateUtils.getDefaultNickname(this) : name;
      this.mNameTv.setText(as);
      UserInfoResponse userInfo = TcoinCache.getInstance().get();
      if (userInfo != null) {
        showTcoinStatus(userInfo);
      }

      this.profileLoader.load();
      this.mFollowMedalRoot.setVisibility(View.VISIBLE);
    } else {
      this.mNameTv.setText(R.string.login_right_now);
      this.mTipsTv.setText(R.string.login_tips);
      this.mSignTv.setText(this.getString(R.string.check_in));
      this.mFollower.setText("0");
      this.mFollow.setText("0");
      this.mPost.setText("0");
      this.mHonorView.updateMedals(null);
      this.mFollowMedalRoot.setVisibility(View.GONE);
    }

    // Runs in both branches, because the health label depends on login and wearable state rather
    // than on the user id.
    this.updateHealthText();
  }

  /**
   * Logs out with the application context, because this activity finishes right after.
   */
  @Override
  public void onLogout() {
    AccountManager.logout(AppContextProvider.getAppContext(), null);
    finish();
  }

  @Override
  public void showMessage(String message) {
    Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
  }

  /**
   * Performs the same reset as clearUserState.
   */
  @Override
  public void resetUserState() {
    this.profileLoaded = false;
    this.userId = null;
  }

  /**
   * Only the first child of a ViewGroup changes alpha; other views and empty groups are left
   * alone.
   */
  private void setChildAlpha(View view, float alpha) {
    if (view instanceof ViewGroup) {
      View childView = ((ViewGroup) view).getChildAt(0);
      if (childView != null) {
        childView.setAlpha(alpha);
      }
    }
  }
}
