/*
 * Loads the device's qq music status after authorization, shows the account nickname and decides
 * the next step when next is tapped. A bindStatus of 1 goes straight to QQMusicVipActivity; any
 * other status opens an authorization dialog whose content depends on how many other devices are
 * already connected. With fewer than three, the dialog binds this device through the API and moves
 * on to the vip screen on success. With three or more, it sends the user to
 * QQMusicDeviceListActivity, whose returned list replaces boundDevices and reopens the dialog.
 */
package com.torsazo.assistant.ui.music;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.torsazo.assistant.ui.main.device.home.bean.DeviceInfo;
import com.torsazo.baiding.R;
import com.torsazo.be.ticassistant.DeviceQqMusicProto;
import com.torsazo.be.ticassistant.TicAssistantProto;

import java.util.ArrayList;
import java.util.List;

import mms.AccountSession;
import mms.AlertDialogBuilder;
import mms.ApiClient;
import mms.AppContextProvider;
import mms.BaseActivity2;
import mms.Logger;
import rx.Observable;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class QQMusicConfigSuccessActivity extends BaseActivity2 {
  @BindView(R.id.name) TextView mNameTv;

  private CompositeSubscription subscriptions = new CompositeSubscription();

  private String deviceId;
  private DeviceInfo deviceInfo;

  /**
   * Numeric status code from the query; stays 0 until the query answers.
   */
  private int bindStatus;
  /**
   * Number of other connected devices, never counting this one; drives the limit in
   * showAuthDialog.
   */
  private int bindCount;
  private String nickname;
  private long vipEndTime;

  /**
   * Other connected devices; built by parseBoundDevices, then refilled in place from the list
   * screen's result.
   */
  private ArrayList<DeviceInfo> boundDevices;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    deviceId = getIntent().getStringExtra("device_id");
    deviceInfo = getIntent().getParcelableExtra("device_info");
    if (TextUtils.isEmpty(deviceId)) {
      Logger.d("QQMusicConfigSuccess", "invalid device id.");
      finish();
      return;
    }

    showLoadingMessage(getString(R.string.loading));
    subscriptions.add(
        queryMusicStatus()
            .subscribe(new Action1<DeviceQqMusicProto.DeviceQqMusicResponse>() {
              @Override
              public void call(DeviceQqMusicProto.DeviceQqMusicResponse deviceQqMusicResponse) {
                dismissLoading();
                try {
                  // Every field is read inside the try, so a failure while reading the response
                  // shows the server error and closes the screen.
                  bindStatus = deviceQqMusicResponse.getQqMusicStatus().getQqMusicStatusCode()
                      .getNumber();
                  boundDevices = parseBoundDevices(deviceQqMusicResponse);
                  bindCount = boundDevices.size();
                  nickname = deviceQqMusicResponse.getQqMusicStatus().getQqNickname();
                  vipEndTime = deviceQqMusicResponse.getQqMusicStatus().getQqVipEndTime();
                  // Without a nickname the label keeps its layout text.
                  if (!TextUtils.isEmpty(nickname)) {
                    mNameTv.setText(getString(R.string.qq_music_account, nickname));
                  }

                  Logger.i("QQMusicConfigSuccess", "query music status code = %d, bind count = " +
                          "%d, bind list size = %d, nick name = %s",
                      bindStatus, bindCount, boundDevices.size(), nickname);
                } catch (Exception e) {
                  Logger.e("QQMusicConfigSuccess", "error parse response", e);
                  showServerError();
                  finish();
                }
              }
            }, new Action1<Throwable>() {
              @Override
              public void call(Throwable throwable) {
                dismissLoading();
                Logger.e("QQMusicConfigSuccess", "error query music status info.", throwable);
                showServerError();
                finish();
              }
            }));
  }

  @Override
  public void onResume() {
    super.onResume();
    trackPageEvent("tichome_qq_config_login_success");
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    subscriptions.clear();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Request code 1 is the device list opened from showAuthDialog; cancelling that list closes
    // this screen too.
    if (resultCode == RESULT_OK && requestCode == 1) {
      ArrayList<DeviceInfo> devices = data.getParcelableArrayListExtra("devices");
      if (devices != null) {
        boundDevices.clear();
        for (DeviceInfo deviceInfo : devices) {
          Logger.i("QQMusicConfigSuccess", "onActivityResult %s", deviceInfo);
          // Entries no longer connected are dropped, so bindCount counts only devices that still
          // hold a connection. Example: three returned with one disconnected gives bindCount 2,
          // and the reopened dialog then offers binding.
          if (!deviceInfo.connectedQq) {
            continue;
          }
          boundDevices.add(deviceInfo);
        }
        bindCount = boundDevices.size();
        Logger.i("QQMusicConfigSuccess", "bind count = %d", bindCount);
        // The dialog reopens with the new count; a null devices extra leaves the previous state
        // and shows nothing.
        showAuthDialog(bindCount);
      }
    } else if (resultCode == RESULT_CANCELED && requestCode == 1) {
      finish();
    }
  }

  @Override
  public int getLayoutResId() {
    return R.layout.activity_qq_music_config_sucess;
  }

  @Override
  public void onBackPressed() {
    // Ignore
  }

  @OnClick void onClick(View view) {
    // Only status 1 bypasses the dialog; every other code, including the default 0 before the
    // query answers, asks for binding.
    if (bindStatus == 1) {
      navigateToVip();
    } else {
      showAuthDialog(bindCount);
    }
  }

  private Observable<DeviceQqMusicProto.DeviceQqMusicResponse> queryMusicStatus() {
    return ApiClient
        .getApi()
        .getQqMusicStatus(AccountSession.getAccountId(), deviceId)
        .subscribeOn(ApiClient.getSchedulers().background())
        .observeOn(ApiClient.getSchedulers().ui());
  }

  /**
   * Skips disconnected entries and this device itself, so the list covers only other devices.
   * Example: A connected, B not connected and this device connected yield a list with only A, so
   * bindCount becomes 1.
   */
  private ArrayList<DeviceInfo> parseBoundDevices(DeviceQqMusicProto.DeviceQqMusicResponse response) throws Exception {
    ArrayList<DeviceInfo> devices = new ArrayList<>();
    List<TicAssistantProto.BindInfo> infoList =
        response.getQqMusicStatus().getBindInfoResponse().getBindInfoList();
    for (TicAssistantProto.BindInfo info : infoList) {
      if (!info.getConnectedQq() || deviceId.equals(info.getDeviceId())) {
        continue;
      }
      devices.add(DeviceInfo.fromBindInfo(info));
    }
    return devices;
  }

  private void showAuthDialog(int bindCount) {
    // At three or more bound devices the user has to pick devices from the list instead.
    final boolean openList = bindCount >= 3;
    AlertDialogBuilder.Builder builder = new AlertDialogBuilder.Builder(this);
    builder.setTitle(R.string.qq_music_auth);
    // The limit message receives bindCount + 1, the count once this device is included; two other
    // devices show 3.
    builder.setMessage(openList ? getString(R.string.qq_music_auth_exceed_limit) :
        getString(R.string.qq_music_auth_limit, bindCount + 1));
    builder.setPositiveButton(openList ? R.string.qq_music_device_list : R.string.ok,
        new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            if (openList) {
              Intent intent = new Intent(QQMusicConfigSuccessActivity.this,
                  QQMusicDeviceListActivity.class);
              intent.putExtra("devices", boundDevices);
              // params is sent as true here, while navigateToVip sends the int bindStatus under
              // the same key to a different screen.
              intent.putExtra("params", true);
              intent.putExtra("device_id", deviceId);
              intent.putExtra("device_type", deviceType);
              // The result returns to onActivityResult with request code 1.
              startActivityForResult(intent, 1);
              // The new screen slides up; 0 means no exit animation for this screen.
              overridePendingTransition(R.anim.dialog_slide_up, 0);
            } else {
              bindDeviceWithQq();
            }
          }
        });
    builder.create().show();
  }

  private void navigateToVip() {
    Intent intent = new Intent(QQMusicConfigSuccessActivity.this, QQMusicVipActivity.class);
    // The vip screen receives the raw status code, the nickname only when known, and the end time
    // as read from the query.
    intent.putExtra("params", bindStatus);
    intent.putExtra("device_type", deviceType);
    intent.putExtra("device_info", deviceInfo);
    intent.putExtra("device_id", deviceId);
    intent.putExtra("source", 1);
    if (!TextUtils.isEmpty(nickname)) {
      intent.putExtra("name", nickname);
    }
    intent.putExtra("end_time", vipEndTime);
    startActivity(intent);
    // Finishing here removes this screen, which ignores back, from the stack.
    finish();
  }

  private void bindDeviceWithQq() {
    String accountId = AccountSession.getAccountId();
    // This request is not added to subscriptions, so its result can arrive after the screen has
    // begun finishing; onBindResult guards against that.
    ApiClient
        .getApi()
        .bindQqMusic(accountId, deviceId)
        .subscribeOn(ApiClient.getSchedulers().background())
        .observeOn(ApiClient.getSchedulers().ui())
        .subscribe(new Action1<DeviceQqMusicProto.DeviceQqMusicResponse>() {
          @Override
          public void call(DeviceQqMusicProto.DeviceQqMusicResponse deviceQqMusicResponse) {
            Logger.i("QQMusicConfigSuccess", "success bind device with qq, deviceId = %s",
                deviceId);
            onBindResult(true);
          }
        }, new Action1<Throwable>() {
          @Override
          public void call(Throwable throwable) {
            Logger.e("QQMusicConfigSuccess", "error bind device with qq", throwable);
            onBindResult(false);
          }
        });
  }

  private void onBindResult(final boolean success) {
    // The result is handled in a later main-thread message, where isFinishing is checked when the
    // message runs.
    AppContextProvider.getMainHandler().post(new Runnable() {
      @Override
      public void run() {
        if (isFinishing()) {
          return;
        }
        if (success) {
          navigateToVip();
        } else {
          // A failed bind only shows a toast; tapping next again reopens the dialog.
          Toast.makeText(getApplicationContext(), R.string.qq_music_bind_device_error,
              Toast.LENGTH_SHORT).show();
        }
      }
    });
  }

  @Override
  public String getPageName() {
    return "qq_music_config_success";
  }

  @Override
  public String getPageCategory() {
    return "tichome";
  }
}
