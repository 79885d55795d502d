/*
 * Shows switches for one device's voice trigger sound and mtklog status, plus buttons to delete
 * its logs or unbind it, all addressed by the id from the "devices" intent extra. On create it
 * asks the device for "/device/basic_info" and schedules an offline toast for two seconds later. A
 * reply from that device cancels the toast and sets both switches from the returned HomeInfo.
 * Switch changes and log deletion go out as device messages. Unbinding is a server request whose
 * result drives onUnbindResult, and onDestroy removes the listener, the pending toast and any
 * running request.
 */
package com.torsazo.assistant.ui.main.device.home;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.torsazo.assistant.AssistantApplication;
import com.torsazo.assistant.ui.main.device.home.bean.DeviceInfo;
import com.torsazo.assistant.ui.widget.switchbutton.SwitchButton;
import com.torsazo.baiding.R;
import com.torsazo.be.ticassistant.TicAssistantProto;
import com.torsazo.tichome.device.HomeInfo;

import mms.AccountSession;
import rx.functions.Action1;
import mms.AlertDialogBuilder;
import mms.ApiClient;
import mms.AppContextProvider;
import mms.BaseActivity2;
import mms.Database;
import mms.DeviceManager;
import mms.DeviceMessageManager;
import mms.SchedulerProvider;
import rx.Subscription;
import mms.TipDialog;

/**
 * 高级设置界面
 */
public class AdvancedSettingsActivity extends BaseActivity2 {

  @BindView(R.id.sound)
  SwitchButton mSoundSb;

  @BindView(R.id.mtklog_status)
  SwitchButton mMtklogStatusSb;

  /**
   * Held so onDestroy can cancel an unbind request that is still running.
   */
  private Subscription unbindSubscription;
  private DeviceInfo deviceInfo;
  private String deviceId;
  private ProgressDialog progressDialog;
  /**
   * Taken from the application in onCreate; it must be set before the listener is registered and
   * before any message is sent.
   */
  private DeviceMessageManager messageClient;

  /**
   * Handles messages on the paths it was registered for; messages whose node id is not this
   * screen's device are ignored.
   */
  private DeviceMessageManager.MessageListener messageListener = new DeviceMessageManager.MessageListener() {
    @Override
    public void onMessageReceived(String messageType, byte[] data, String nodeId) {
      if (nodeId.equals(deviceId)) {
        // Any message from this device shows it is reachable, so the pending offline toast is
        // cancelled before the message type is checked.
        AppContextProvider.getMainHandler().removeCallbacks(offlineTipTask);

        switch (messageType) {
          case "/device/basic_info":
            // The payload is JSON text for a HomeInfo; if it parses to null the switches keep
            // their current state.
            HomeInfo info = JSON.parseObject(new String(data), HomeInfo.class);
            if (info != null) {
              // Posted to the main handler so the switch views are changed on the UI thread,
              // whichever thread delivered the message.
              AppContextProvider.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                  mSoundSb.setChecked(info.enableVoiceTriggerSound);
                  mMtklogStatusSb.setChecked(info.isMtkLogEnabled);
                }
              });
            }
            break;
          default:
            break;
        }
      }
    }
  };

  /**
   * Runs only if no message from the device cancels it within the delay set in onCreate.
   */
  private Runnable offlineTipTask = new Runnable() {
    @Override
    public void run() {
      Toast.makeText(getApplicationContext(), R.string.tichome_offline_desc_tip, Toast.LENGTH_SHORT).show();
    }
  };

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setupToolbar(R.string.advanced_settings, R.drawable.ic_back_light_green);
    // 获取传进来的设备信息
    deviceInfo = getIntent().getParcelableExtra("devices");
    // deviceInfo must be present in the extra; deviceId is kept both to filter incoming node ids
    // and to address every outgoing message.
    deviceId = deviceInfo.deviceId;

    messageClient = ((AssistantApplication) getApplication()).getService(DeviceMessageManager.class);

    SwitchListener listener = new SwitchListener();
    // Both switches start off until the device reports its real state.
    mSoundSb.setChecked(false);
    mSoundSb.setOnCheckedChangeListener(listener);

    mMtklogStatusSb.setChecked(false);
    mMtklogStatusSb.setOnCheckedChangeListener(listener);

    // The listener is registered before the request is sent, so the reply cannot arrive before
    // anyone is listening.
    messageClient.addListener("/device/basic_info", messageListener);

    messageClient.sendMessage("/device/basic_info", null, deviceId);

    // A 2000 ms window: if nothing arrives from the device by then, the offline tip is shown.
    AppContextProvider.getMainHandler().postDelayed(offlineTipTask, 2000);
  }

  @Override
  public void onDestroy() {
    messageClient.removeListener(messageListener);

    if (unbindSubscription != null) {
      if (!unbindSubscription.isUnsubscribed()) {
        unbindSubscription.unsubscribe();
      }
    }
    // Closes the progress dialog if an unbind was still running when the screen closed.
    dismissProgress();
    // Keeps the offline toast from appearing after the screen has gone.
    AppContextProvider.getMainHandler().removeCallbacks(offlineTipTask);
    super.onDestroy();
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_advanced_settings;
  }

  @Override
  public String getPageName() {
    return "tichome_acvanced_settings";
  }

  @Override
  public String getModuleName() {
    return "tichome";
  }

  /**
   * Both buttons share this handler, and the clicked view's id picks the dialog to show.
   */
  @OnClick({R.id.delete_log, R.id.delete_device})
  void onClick(View v) {
    switch (v.getId()) {
      case R.id.delete_log:
        // 删除日志
        showDeleteLogDialog();
        break;

      case R.id.delete_device:
        // 删除音箱
        showDeleteDeviceDialog();
        break;

      default:
        break;
    }
  }

  private void showDeleteLogDialog() {
    final TipDialog dialog = new TipDialog(this);
    dialog.setButtons(getString(R.string.cancel), getString(R.string.ok));
    dialog.setMessage(getString(R.string.deletelog_hint));
    dialog.setClickListener(new TipDialog.DialogClickListener() {
      @Override
      public void onNegativeClick() {
        dialog.dismiss();
      }

      @Override
      public void onPositiveClick() {
        // Sent with no payload, and no reply is awaited; the dialog closes right away.
        messageClient.sendMessage("/device/remove_logs", null, deviceId);

        dialog.dismiss();
      }
    });
    dialog.show();
  }

  /**
   * Shared by both switches. Each change is sent as the text "true" or "false" on the path that
   * matches the switch id.
   */
  class SwitchListener implements CompoundButton.OnCheckedChangeListener {

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

      switch (buttonView.getId()) {
        case R.id.sound:
          messageClient.sendMessage("/voice/trigger_sound", String.valueOf(isChecked).getBytes(), deviceId);
          break;

        case R.id.mtklog_status:
          messageClient.sendMessage("/device/set_mtklog_status", String.valueOf(isChecked).getBytes(), deviceId);
          break;

        default:
          break;
      }
    }
  }

  private void showDeleteDeviceDialog() {
    AlertDialogBuilder.Builder builder = new AlertDialogBuilder.Builder(this);
    builder.setMessage(R.string.tichome_confirm_delete_device);
    builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The progress dialog stays up until onUnbindResult dismisses it.
        showProgress(getString(R.string.tichome_tips_deleting_device));
        unbindDevice();
      }
    });

    builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
      }
    });

    builder.create().show();
  }

  //解绑设备

  private void unbindDevice() {
    Database database = ApiClient.getApi();
    SchedulerProvider schedulerProvider = ApiClient.getSchedulers();

    // The server request carries only the device id, wrapped in a TicAssistantRequest.
    TicAssistantProto.UnbindInfo unbindInfo = TicAssistantProto.UnbindInfo.newBuilder()
        .setDeviceId(deviceInfo.deviceId)
        .build();
    TicAssistantProto.TicAssistantRequest request = TicAssistantProto.TicAssistantRequest.newBuilder()
        .setUnbindInfo(unbindInfo)
        .build();

    // The request runs on the background scheduler and its result is delivered on the UI
    // scheduler, so onUnbindResult can touch views. Both a response with ok false and an error end
    // in onUnbindResult(false).
    unbindSubscription = database.sendRequest(request)
        .subscribeOn(schedulerProvider.backgroundScheduler())
        .observeOn(schedulerProvider.uiScheduler())
        .subscribe(new Action1<TicAssistantProto.TicAssistantResponse>() {
          @Override
          public void call(TicAssistantProto.TicAssistantResponse response) {
            if (response.getOk()) {
              onUnbindResult(true);
            } else {
              onUnbindResult(false);
            }
          }
        }, new Action1<Throwable>() {
          @Override
          public void call(Throwable throwable) {
            onUnbindResult(false);
          }
        });
  }

  /**
   * Always dismisses progress and shows a success or failure toast; every other step happens only
   * on success.
   */
  private void onUnbindResult(boolean result) {
    dismissProgress();
    Toast.makeText(this, result ? R.string.tichome_ubind_success : R.string.tichome_ubind_fail,
        Toast.LENGTH_SHORT).show();
    // finish() does not end this method, so the steps below still run. They send a local
    // "action.UNBIND_DEVICE" broadcast with the device, then an "/device/unbind_confirm" message
    // with the user id and flag 0. Last, they drop the device's state and entry from
    // DeviceManager.
    if (result) {
      setResult(RESULT_OK);
      finish();

      Intent unbindIntent = new Intent("action.UNBIND_DEVICE");
      unbindIntent.putExtra("devices", deviceInfo);
      LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(unbindIntent);

      String userAccount = AccountSession.getUserId();
      messageClient.sendMessageWithFlag("/device/unbind_confirm", userAccount.getBytes(), deviceInfo.deviceId, 0);

      DeviceManager.clearDeviceState(deviceInfo.deviceId);
      DeviceManager.removeDevice(deviceInfo.deviceId);
    }
  }

  /**
   * A single dialog is created on first use and reused. Back and outside touches cannot cancel it,
   * so only dismissProgress closes it.
   */
  private void showProgress(String message) {
    if (progressDialog == null) {
      progressDialog = new ProgressDialog(this);
      progressDialog.setCancelable(false);
      progressDialog.setCanceledOnTouchOutside(false);
    }
    progressDialog.setMessage(message);
    progressDialog.show();
  }

  /**
   * Does nothing when no dialog was ever created or it is already hidden, so onDestroy can call it
   * unconditionally.
   */
  private void dismissProgress() {
    if (progressDialog != null && progressDialog.isShowing()) {
      progressDialog.dismiss();
    }
  }
}
