/*
 * Shown when pairing a speaker times out: the error view sends the user to the pair-failure tips,
 * and the error_connected view checks whether the speaker got bound anyway. That check fetches the
 * account's bind info and looks for a TIC_HOME binding whose name matches the device name saved in
 * the wifi preferences and whose update time is after the timestamp passed in the intent. A match
 * broadcasts BIND_DEVICE and opens QQMusicConfigActivity with the device id and info; otherwise a
 * repair error toast appears.
 */
package com.torsazo.assistant.ui.main.device.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.torsazo.assistant.ui.main.device.home.bean.DeviceInfo;
import com.torsazo.assistant.ui.music.QQMusicConfigActivity;
import com.torsazo.baiding.R;
import com.torsazo.be.common.ConstantProto;
import com.torsazo.be.ticassistant.TicAssistantProto;

import mms.ApiClient;
import mms.AccountSession;
import mms.BaseActivity2;
import mms.DeviceModelUtils;
import mms.LogBuilder;
import rx.Subscriber;

public class ResultStatusActivity extends BaseActivity2 implements View.OnClickListener {
  /**
   * Taken from the timestamp extra, 0 when absent; only bindings updated later count as this
   * pairing.
   */
  long startTimestamp;
  private String deviceId;
  private DeviceInfo deviceInfo;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    startTimestamp = getIntent().getLongExtra("timestamp", 0);
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.error:
        openPairFailTips();
        break;
      case R.id.error_connected:
        requestBindInfo();
        break;
      default:
        break;
    }
  }

  private void openPairFailTips() {
    Intent intent = new Intent(this, PairFailTipsActivity.class);
    intent.putExtra("device_type", deviceType);
    startActivity(intent);
    // finish removes this screen, so going back from the tips does not return here.
    finish();
  }

  private void requestBindInfo() {
    showLoading();
    // The account id is what is passed as the first argument of getBindInfo.
    String token = AccountSession.getAccountId();
    ApiClient.getService().getBindInfo(token, false)
        .subscribeOn(ApiClient.getSchedulers().subscribeScheduler())
        .observeOn(ApiClient.getSchedulers().observeScheduler())
        .subscribe(new Subscriber() {
          @Override
          public void onCompleted() {
            hideLoading();
          }

          @Override
          public void onError(Throwable e) {
            LogBuilder.tag("ResultStatus").log(e);
            hideLoading();
            // A failed request shows a network error, unlike the repair error used when the data
            // holds no match.
            Toast.makeText(ResultStatusActivity.this, getString(R.string.pair_net_error),
                Toast.LENGTH_SHORT).show();
          }

          @Override
          public void onNext(Object o) {
            TicAssistantProto.TicAssistantResponse ticAssistantResponse =
                (TicAssistantProto.TicAssistantResponse) o;
            hideLoading();

            if (ticAssistantResponse == null) {
              showRepairError();
              return;
            }

            TicAssistantProto.BindInfoResponse bindInfoResponse = ticAssistantResponse.getBindInfoResponse();
            boolean isSuccess = false;

            // A null bind info response is treated as zero bindings, which leads to the repair
            // error.
            int count = bindInfoResponse == null ? 0 : bindInfoResponse.getBindInfoCount();
            if (count > 0) {
              for (int i = 0; i < bindInfoResponse.getBindInfoCount(); ++i) {
                TicAssistantProto.BindInfo bindInfo = bindInfoResponse.getBindInfo(i);
                if (bindInfo.getDeviceType() == ConstantProto.DeviceType.TIC_HOME) {
                  LogBuilder.tag("ResultStatus").log(bindInfo.getDeviceId() + ", " + bindInfo.getDeviceSn() + ", "
                          + bindInfo.getDeviceName() + ", " + bindInfo.getUpdatedAt());

                  String selectedDeviceName = bindInfo.getDeviceName();
                  String deviceName = getSharedPreferences("wifi",
                      Context.MODE_PRIVATE).getString("device", "");
                  // Example: saved name X and startTimestamp 1000; a binding named X updated at
                  // 1500 matches, while one updated at 900 is ignored as an earlier pairing.
                  if (selectedDeviceName != null && selectedDeviceName.equals(deviceName)
                      && bindInfo.getUpdatedAt() > startTimestamp) {
                    deviceId = bindInfo.getDeviceId();
                    deviceInfo = DeviceInfo.fromBindInfo(bindInfo);
                    // deviceType is replaced from the model only when one is reported; otherwise
                    // the incoming type is kept.
                    if (!TextUtils.isEmpty(bindInfo.getModel())) {
                      deviceType = DeviceModelUtils.getDeviceType(bindInfo.getModel());
                    }
                    isSuccess = true;
                    // The first matching binding wins; later entries are not examined.
                    break;
                  }
                }
              }
            }

            if (isSuccess) {
              openConfigActivity();
            } else {
              showRepairError();
            }
          }
        });
  }

  private void showRepairError() {
    Toast.makeText(this, getString(R.string.pair_repair_error), Toast.LENGTH_SHORT).show();
  }

  private void openConfigActivity() {
    Intent intent = new Intent("action.BIND_DEVICE");
    // BIND_DEVICE goes out before the config screen starts and this one finishes.
    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    Intent configIntent = new Intent(this, QQMusicConfigActivity.class);
    configIntent.putExtra("device_type", deviceType);
    configIntent.putExtra("device_id", deviceId);
    configIntent.putExtra("device_info", deviceInfo);
    startActivity(configIntent);
    finish();
  }

  @Override
  public void onBackPressed() {
    // Backing out also sends ACTION_FINISH locally, as the repair path in PairFailTipsActivity
    // does.
    super.onBackPressed();
    LocalBroadcastManager.getInstance(this)
        .sendBroadcast(new Intent("com.torsazo.tichome.ACTION_FINISH"));
  }

  @Override
  public int getLayoutResId() {
    return R.layout.layout_wifi_connect_timeout;
  }

  @Override
  public String getPageName() {
    return "tichome_result_status";
  }

  @Override
  public String getModuleName() {
    return "tichome";
  }
}
