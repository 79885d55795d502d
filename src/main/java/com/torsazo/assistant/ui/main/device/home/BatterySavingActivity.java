/*
 * Shows the battery level and battery-saving mode of one device, and opens the mode picker. Each
 * onResume registers messageListener and sends a get_battery_status request to the device, and
 * onPause removes the listener again. When opened with source 1, the screen shows loading and
 * schedules a 5-second offlineTimeoutTask. Unless a reply cancels it first, that task marks the
 * device offline and finishes. A reply is parsed from JSON and posted to handler, which draws the
 * battery circle; otherwise an unavailable hint is chosen from the online flag and batteryStatus.
 */
package com.torsazo.assistant.ui.main.device.home;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.torsazo.assistant.AssistantApplication;
import com.torsazo.assistant.ui.main.device.home.bean.DeviceInfo;
import com.torsazo.assistant.ui.widget.BatteryCircleLayout;
import com.torsazo.baiding.R;
import com.torsazo.tichome.device.BatteryStatus;

import mms.AppContextProvider;
import mms.BaseActivity2;
import mms.DeviceMessageManager;
import mms.Logger;
import com.google.gson.Gson;

public class BatterySavingActivity extends BaseActivity2 {

  @BindView(R.id.batttery_saving_mode)
  TextView mBatterySavingModeTv;

  @BindView(R.id.battery_circle)
  BatteryCircleLayout mCircle;
  @BindView(R.id.unvailable_hint)
  LinearLayout unvailableHint;

  @BindView(R.id.battery_status_hint)
  TextView mBatteryStatusHint;
  @BindView(R.id.battery_status_hint2)
  TextView mBatteryStatusHint2;

  @BindView(R.id.blur_view)
  ImageView blurView;

  DeviceInfo device;

  /**
   * Null until a reply arrives. onWindowFocusChanged uses this to tell "online with no data" apart
   * from a filled screen.
   */
  BatteryStatus batteryStatus;

  /**
   * Read from the device's preferences in onResume, then replaced by the device's
   * power_mode_strategy when a status arrives. Passed to the picker as is.
   */
  int savingMode;

  /**
   * Set from onlineStatus for source 0 or by a reply, and required before onClick opens the
   * picker.
   */
  boolean online;

  String deviceId;

  private Handler handler = AppContextProvider.getMainHandler();

  // Gives up when the device does not answer the battery status request in time.
  private Runnable offlineTimeoutTask = new Runnable() {
    @Override
    public void run() {
      online = false;

      hideLoading();
      showUnavailable(2);
      Toast.makeText(getApplicationContext(), R.string.tichome_offline_desc_tip, Toast.LENGTH_SHORT).show();
      finish();
    }
  };

  private DeviceMessageManager messageClient;
  private DeviceMessageManager.MessageListener messageListener = new DeviceMessageManager.MessageListener() {
    @Override
    public void onMessageReceived(String path, byte[] payload, String nodeId) {
      // Replies for other paths or other devices are ignored, so only a matching reply cancels the
      // timeout.
      if ("/device/get_battery_status".equals(path) && nodeId.equals(deviceId)) {
        handler.removeCallbacks(offlineTimeoutTask);

        Logger.debug("BatterySaving", "receive battery status info");
        String str = new String(payload);
        Gson converter = new Gson();
        batteryStatus = converter.fromJson(str, BatteryStatus.class);
        // The parsed status is applied through handler, so hideLoading and updateBattery run on
        // that handler's looper.
        handler.post(new Runnable() {
          @Override
          public void run() {
            hideLoading();
            online = true;
            updateBattery(batteryStatus);
          }
        });
      }
    }
  };

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    initToolbar(R.string.tichome_status_battery, R.drawable.ic_back_light_green);

    Intent intent = getIntent();
    // Source 0 expects a DeviceInfo parcel under "devices" and counts onlineStatus 2 as online.
    // Source 1 expects only a device_id and waits for a reply. Any other value sets neither,
    // leaving deviceId null.
    int source = intent.getIntExtra("source", 0);
    if (source == 0) {
      device = intent.getParcelableExtra("devices");
      if (device != null) {
        deviceId = device.deviceId;
        if (device.onlineStatus == 2) {
          online = true;
        }
      }
    } else if (source == 1) {
      deviceId = intent.getStringExtra("device_id");

      showLoading();
      // Source 0 schedules no timeout; here, no matching reply within 5000 ms means
      // offlineTimeoutTask closes the screen.
      handler.postDelayed(offlineTimeoutTask, 5000);
    }

    messageClient = ((AssistantApplication) getApplication()).getService(DeviceMessageManager.class);
  }

  private int readSavingMode() {
    SharedPreferences pref = getPrefs();
    return pref.getInt("battery_saving_mode", 0);
  }

  /**
   * Each device keeps its settings in a preferences file named after its id; with no id, the app's
   * default preferences are used. In either case readSavingMode returns 0, the "never" mode, when
   * nothing is stored.
   */
  private SharedPreferences getPrefs() {
    return !TextUtils.isEmpty(deviceId)
        ? getSharedPreferences(deviceId, MODE_PRIVATE)
        : PreferenceManager.getDefaultSharedPreferences(this);
  }

  @Override
  public void onResume() {
    super.onResume();

    savingMode = readSavingMode();
    mBatterySavingModeTv.setText(getModeLabel(savingMode));

    // The listener is added before the request goes out so the reply can be caught. Because this
    // repeats on every resume, returning from the picker asks for fresh status.
    messageClient.addListener("/device/get_battery_status", messageListener);
    messageClient.sendMessage("/device/get_battery_status", null, deviceId);
  }

  @Override
  public void onPause() {
    super.onPause();

    messageClient.removeListener(messageListener);
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);

    // Each time the window gains focus, an offline device shows hint 0, and an online one without
    // status shows hint 2. While a source 1 request is pending, online is still false, so hint 0
    // appears under the loading state until a reply arrives.
    if (!online && hasFocus) {
      showUnavailable(0);
    } else if (online && batteryStatus == null && hasFocus) {
      showUnavailable(2);
    }
  }

  /**
   * from 0 and 2 pick the texts and image; any other value only hides the circle and shows the
   * hint and blur view.
   */
  private void showUnavailable(int from) {
    mCircle.setVisibility(View.GONE);
    unvailableHint.setVisibility(View.VISIBLE);
    blurView.setVisibility(View.VISIBLE);
    if (from == 0) {
      mBatteryStatusHint.setText(R.string.device_unvailable);
      mBatteryStatusHint2.setText(R.string.device_unavailable_tips);
      blurView.setImageResource(R.drawable.ic_tic_offline);
    } else if (from == 2) {
      mBatteryStatusHint.setText(R.string.local_unavailable);
      mBatteryStatusHint2.setText(R.string.device_unavailable_tips2);
      blurView.setImageResource(R.drawable.ic_tic_discon);
    }
  }

  /**
   * Charging always uses the charging colors. Unplugged, 20 percent or more keeps those colors,
   * and below 20 switches both arcs to the low color, so 19 draws as low and 20 as normal. A null
   * status rereads the stored mode instead.
   */
  private void updateBattery(BatteryStatus status) {
    mCircle.setVisibility(View.VISIBLE);
    unvailableHint.setVisibility(View.GONE);
    blurView.setVisibility(View.GONE);
    if (status != null) {
      savingMode = status.power_mode_strategy;
      if (status.plugged) {
        mCircle.setBatterHint(getString(R.string.battery_charging));

        mCircle.setReachedColor(R.color.battery_charging_reached, false);
        mCircle.setUnreachedColor(R.color.battery_charging_unreached, false);
      } else {
        mCircle.setBatterHint(getString(R.string.tichome_battery_hint));

        if (status.percent >= 20) {
          mCircle.setReachedColor(R.color.battery_charging_reached, false);
          mCircle.setUnreachedColor(R.color.battery_charging_unreached, false);
        } else if (status.percent < 20) {
          mCircle.setReachedColor(R.color.battery_low_reached, false);
          mCircle.setUnreachedColor(R.color.battery_low_reached, false);
        }
      }

      mCircle.setRemainingBattery(status.percent);

      mCircle.refresh();

      mBatterySavingModeTv.setText(getModeLabel(savingMode));
    } else {
      savingMode = readSavingMode();
      mBatterySavingModeTv.setText(getModeLabel(savingMode));
    }
  }

  @OnClick({R.id.batttery_saving_mode_item})
  public void onClick(View view) {
    if (view.getId() == R.id.batttery_saving_mode_item) {
      // Taps are ignored while offline; the picker gets the current mode and device id.
      if (online) {
        Intent intent = new Intent();
        intent.setClass(this, BatterySavingPickerActivity.class);
        intent.putExtra("battery_saving_mode", savingMode);
        intent.putExtra("device_id", deviceId);
        startActivity(intent);
      }
    }
  }

  @Override
  public void onDestroy() {
    // Removing the timeout stops it from showing a toast and calling finish after the activity is
    // gone.
    handler.removeCallbacks(offlineTimeoutTask);

    super.onDestroy();
  }

  @StringRes
  private int getModeLabel(int mode) {
    // Maps 0 to never, 1 to unplugged, 2 to low power and 3 to idle; any other value falls back to
    // the never label.
    int labelRes = R.string.tichome_battery_saving_mode_never;
    switch (mode) {
      case 0:
        labelRes = R.string.tichome_battery_saving_mode_never;
        break;
      case 2:
        labelRes = R.string.tichome_battery_saving_mode_low_power;
        break;
      case 1:
        labelRes = R.string.tichome_battery_saving_mode_unplugin;
        break;
      case 3:
        labelRes = R.string.tichome_battery_saving_mode_idle;
        break;
      default:
        break;
    }
    return labelRes;
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_battery_saving;
  }

  @Override
  public String getPageName() {
    return "tichome_battery_saving";
  }

  @Override
  public String getPageCategory() {
    return "tichome";
  }
}
