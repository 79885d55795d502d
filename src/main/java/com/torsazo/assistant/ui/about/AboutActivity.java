/*
 * Shows the about screen: on creation it fills in the version and upgrade information, then hands
 * each tapped row to an AboutContract presenter and records a tracking event. The two legal rows
 * are the exception and open a web dialog instead. The presenter is built in onCreate with this
 * activity as its view and started after the version text is set. It is destroyed in onDestroy
 * before the base class tears down, and a long press on the logo opens the engine demo screen.
 */
package com.torsazo.assistant.ui.about;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.torsazo.assistant.ui.base.BaseActivity;
import com.torsazo.assistant.ui.debug.EngineDemoActivity;
import com.torsazo.baiding.R;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.UpgradeInfo;

import mms.AboutContract;
import mms.AboutPresenter;
import mms.ApiClient;
import mms.AppContextProvider;
import mms.LogBuilder;
import mms.WebDialog;

public class AboutActivity extends BaseActivity implements AboutContract.View {

  @BindView(R.id.new_feature_guide)
  RelativeLayout mNewFeatrue;
  @BindView(R.id.about_ota)
  RelativeLayout mOta;
  @BindView(R.id.feedback)
  RelativeLayout mFeedback;
  @BindView(R.id.score)
  RelativeLayout mScore;
  @BindView(R.id.ticwear_webpage)
  RelativeLayout mTicwearPage;
  @BindView(R.id.ticwear_bbs)
  RelativeLayout mTicwearBbs;
  @BindView(R.id.about_ota_red_point)
  ImageView mRedPoint;
  @BindView(R.id.wechat)
  RelativeLayout mWechat;
  @BindView(R.id.weibo)
  RelativeLayout mWeibo;
  @BindView(R.id.ota_version)
  TextView mVersion;
  @BindView(R.id.ota_version_text)
  TextView mOtaVersion;
  @BindView(R.id.user_agreement)
  TextView mUserAgreement;
  @BindView(R.id.privacy_policy)
  TextView mprivacyPolicy;

  /**
   * Created in onCreate and replaceable through setPresenter. The click handlers and onDestroy
   * call it without a null check, so it must be set before any click arrives.
   */
  private AboutContract.Presenter presenter;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    presenter = new AboutPresenter(this, ApiClient.getApi(), this, ApiClient.getSettings());
    setTitle(R.string.about_wenwen);
    // Fills in the version rows before the presenter is started.
    updateVersionInfo();
    LogBuilder.tag("AboutActivity").log("onCreate");
    presenter.start();
  }

  private void updateVersionInfo() {
    // A null result means no upgrade is known, so the red dot is hidden and the tip text gets an
    // empty string as its version. Otherwise the dot is shown and the tip text includes the
    // offered versionName.
    UpgradeInfo upgradeInfo = Beta.getUpgradeInfo();

    if (upgradeInfo == null) {
      mRedPoint.setVisibility(View.GONE);
      mOtaVersion.setText(getString(R.string.about_ota_tips_text, ""));
    } else {
      mRedPoint.setVisibility(View.VISIBLE);
      mOtaVersion.setText(getString(R.string.about_ota_tips_text, upgradeInfo.versionName));
    }

    String version = AppContextProvider.getVersionName();

    // A null or empty installed version hides the version row. Otherwise only its text is set, and
    // the row keeps the visibility it has in the layout.
    if (TextUtils.isEmpty(version)) {
      mVersion.setVisibility(View.GONE);
    } else {
      mVersion.setText(getString(R.string.about_ota_version, version));
    }
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_about;
  }

  @Override
  public String getPageId() {
    return "about";
  }

  @Override
  public String getPageName() {
    return "user";
  }

  @OnClick({
      R.id.new_feature_guide,
      R.id.about_ota,
      R.id.feedback,
      R.id.score,
      R.id.ticwear_webpage,
      R.id.ticwear_bbs,
      R.id.wechat,
      R.id.weibo,
      R.id.user_agreement,
      R.id.privacy_policy
  })
  void onClick(View view) {
    // Each presenter-backed row sends one tracking event after its presenter call. The agreement
    // and privacy rows open a dialog and send no event, and an id not listed here does nothing.
    switch (view.getId()) {
      case R.id.ticwear_webpage:
        presenter.openTicwearPage();
        trackEvent("forward_weibo");
        break;
      case R.id.ticwear_bbs:
        presenter.openTicwearBbs();
        trackEvent("forward_weibo");
        break;
      case R.id.weibo:
        presenter.weibo();
        trackEvent("forward_weibo");
        break;
      case R.id.wechat:
        presenter.wechat();
        trackEvent("forward_wechat");
        break;
      case R.id.about_ota:
        presenter.checkUpdate();
        trackEvent("check_update");
        break;
      case R.id.feedback:
        presenter.feedback();
        trackEvent("feed_back_about");
        break;
      case R.id.new_feature_guide:
        presenter.openNewFeatureGuide();
        trackEvent("new_feature_about");
        break;
      case R.id.score:
        presenter.score();
        trackEvent("make_score");
        break;
      case R.id.user_agreement:
        showWebDialog("https://developer.vendor.example/agreement/");
        break;
      case R.id.privacy_policy:
        showWebDialog("https://www.vendor.example/privacy-policy.html");
        break;
    }
  }

  /**
   * The dialog can be dismissed with the back key or by touching outside it.
   */
  private void showWebDialog(String uri) {
    WebDialog dialog = new WebDialog(this, uri);
    dialog.setCanceledOnTouchOutside(true);
    dialog.setCancelable(true);
    dialog.show();
  }

  @OnLongClick(R.id.logo)
  boolean onLongClick(View view) {
    // Returns true even when the id is not the logo, telling the framework the long press was
    // handled.
    if (view.getId() == R.id.logo) {
      startActivity(new Intent(this, EngineDemoActivity.class));
    }
    return true;
  }

  @Override
  public void onDestroy() {
    // The presenter is destroyed before the base class's onDestroy runs.
    presenter.destroy();
    LogBuilder.tag("AboutActivity").log("onDestroy");
    super.onDestroy();
  }

  @Override
  public void setPresenter(AboutContract.Presenter presenter) {
    // Replaces the presenter assigned in onCreate; later clicks and onDestroy use whichever
    // presenter was set last.
    this.presenter = presenter;
  }
}
