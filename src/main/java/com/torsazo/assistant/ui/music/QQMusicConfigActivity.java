/*
 * Checks whether the signed-in account already has qq authorization and, if so, moves on to
 * QQMusicConfigSuccessActivity. Otherwise the user stays here to log in or sign up. onCreate and
 * the login result both call queryAuthStatus, which fetches the account's auth list off the main
 * thread and delivers it on the UI thread. Both then judge the response with isQqAuthorized.
 * Requests are held in one CompositeSubscription that onDestroy clears, so no result reaches a
 * destroyed activity. Back is ignored.
 */
package com.torsazo.assistant.ui.music;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import butterknife.OnClick;

import com.torsazo.assistant.data.network.model.AuthListResponse;
import com.torsazo.assistant.ui.browser.BrowserActivity;
import com.torsazo.assistant.ui.main.device.home.bean.DeviceInfo;
import com.torsazo.baiding.R;

import mms.AccountSession;
import mms.AlertDialogBuilder;
import mms.ApiClient;
import mms.BaseActivity2;
import mms.Logger;
import mms.QqAuthHelper;
import rx.Observable;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class QQMusicConfigActivity extends BaseActivity2 {
  /**
   * Holds both auth queries; clear() in onDestroy unsubscribes every held query while leaving the
   * composite reusable.
   */
  private CompositeSubscription subscriptions = new CompositeSubscription();

  private String deviceId;
  /**
   * Only carried forward to the success screen; may be null if the launcher did not supply it.
   */
  private DeviceInfo deviceInfo;


  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setTitle(R.string.qq_music_config);

    deviceId = getIntent().getStringExtra("device_id");
    deviceInfo = getIntent().getParcelableExtra("device_info");
    // Without a device id there is nothing to configure, so the screen closes before any request
    // is made.
    if (TextUtils.isEmpty(deviceId)) {
      Logger.d("QQMusicConfigActivity", "invalid device id");
      finish();
      return;
    }

    showLoadingMessage(getString(R.string.loading));
    subscriptions.add(
        queryAuthStatus()
            .subscribe(new Action1<AuthListResponse>() {
              @Override
              public void call(AuthListResponse response) {
                dismissLoading();
                // On this first check an unauthorized account is not an error; the screen simply
                // stays open for login.
                if (isQqAuthorized(response)) {
                  navigateToSuccess();
                }
              }
            }, new Action1<Throwable>() {
              @Override
              public void call(Throwable throwable) {
                dismissLoading();
                Logger.e("QQMusicConfigActivity", "error query qq auth status", throwable);
                // A failed query shows the generic server error and closes the screen instead of
                // leaving it in an unknown state.
                showServerError();
                finish();
              }
            }));
  }

  @Override
  public void onResume() {
    super.onResume();
    trackPageEvent("tichome_qq_config_login");
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    subscriptions.clear();
  }

  private Observable<AuthListResponse> queryAuthStatus() {
    return ApiClient
        .getApi()
        .getAuthList(AccountSession.getAccountId())
        .subscribeOn(ApiClient.getSchedulers().background())
        .observeOn(ApiClient.getSchedulers().ui());
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Request code 1 matches the one passed to QqAuthHelper.startLogin in onClick; a cancelled or
    // other result is ignored and the buttons stay available.
    if (requestCode == 1 && resultCode == RESULT_OK) {
      // User login authentication success, query whether qq auth is successful through server api.
      showLoadingMessage(getString(R.string.loading));
      subscriptions.add(
          queryAuthStatus()
              .subscribe(new Action1<AuthListResponse>() {
                @Override
                public void call(AuthListResponse response) {
                  dismissLoading();
                  if (isQqAuthorized(response)) {
                    navigateToSuccess();
                  } else {
                    // Unlike the onCreate check, a negative answer after login is reported, and
                    // the dialog only dismisses, so the user can try again.
                    showConfigFailDialog();
                  }
                }
              }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                  dismissLoading();
                  Logger.e("QQMusicConfigActivity", "error query qq auth status", throwable);
                  showServerError();
                  finish();
                }
              }));
    }
  }

  @OnClick void onClick(View view) {
    switch (view.getId()) {
      case R.id.login:
        // The login result comes back to onActivityResult with request code 1.
        QqAuthHelper.startLogin(this, 1);
        break;
      case R.id.signup:
        // Signup opens in the in-app browser with no result awaited, so returning leaves this
        // screen unchanged.
        BrowserActivity.start(this, "https://ssl.zc.qq.com/phone/index.html", false, true);
        break;
      default:
        break;
    }
  }

  private void navigateToSuccess() {
    Intent intent = new Intent(this, QQMusicConfigSuccessActivity.class);
    intent.putExtra("device_type", deviceType);
    intent.putExtra("device_id", deviceId);
    intent.putExtra("device_info", deviceInfo);
    startActivity(intent);
    // Finishing here keeps this screen, whose back press is ignored, off the stack.
    finish();
  }

  /**
   * Walks every service entry and every auth entry inside it, stopping at the first entry typed
   * "qq" within each service list. The value kept comes from the last service list that had one:
   * services [{qq:false}, {qq:true}] give true, but [{qq:true}, {qq:false}] give false. Null lists
   * are skipped and no qq entry gives false. Any other failure shows the server error, finishes
   * the activity and returns false.
   */
  private boolean isQqAuthorized(AuthListResponse authListResponse) {
    boolean authorized = false;
    try {
      if (authListResponse.oauthServiceInfo != null) {
        for (AuthListResponse.OauthServiceInfoBean oauthServiceInfoBean :
            authListResponse.oauthServiceInfo) {
          if (oauthServiceInfoBean.oauthInfo != null) {
            for (AuthListResponse.OauthServiceInfoBean.OauthInfoBean oauthInfoBean : oauthServiceInfoBean.oauthInfo) {
              if ("qq".equals(oauthInfoBean.type)) {
                authorized = oauthInfoBean.authorized;
                break;
              }
            }
          }
        }
      }
    } catch (Exception e) {
      Logger.e("QQMusicConfigActivity", "error parse response", e);
      showServerError();
      finish();
    }
    return authorized;
  }

  private void showConfigFailDialog() {
    AlertDialogBuilder.Builder builder = new AlertDialogBuilder.Builder(this);
    builder.setMessage(R.string.qq_music_config_fail);
    builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
      }
    });
    builder.create().show();
  }

  @Override
  public int getLayoutResId() {
    return R.layout.activity_qq_music_config;
  }

  @Override
  public void onBackPressed() {
    // Ignore
  }

  @Override
  public String getPageName() {
    return "qq_music_config";
  }

  @Override
  public String getPageCategory() {
    return "tichome";
  }
}
