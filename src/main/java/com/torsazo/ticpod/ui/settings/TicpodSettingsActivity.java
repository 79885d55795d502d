/*
 * Settings screen for one paired earbud device, launched with the device in the "params" extra and
 * optionally a solo type or an update response. It finishes at once when no device is given.
 * onCreate registers a system receiver for bond-state changes and a local receiver for the
 * left-ear OTA success action; onDestroy unregisters both only when a device was present, matching
 * that early return. initViews wires each menu row to a click handler that branches on the model
 * checks inherited from the base activity. The OTA dot's visibility and otaSuccessful together
 * decide whether a tap starts an update or reports the firmware is up to date.
 */
package com.torsazo.ticpod.ui.settings;

import android.app.AlertDialog;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.torsazo.companion.ticpod.core.network.model.CheckUpdateResponse;
import com.torsazo.companion.ticpod.ota.commonly.PrepareOTAActivity;
import com.torsazo.feedback.ui.type.FeedSubListActivity;
import com.torsazo.ticpod.ui.browser.BrowserActivity;
import com.torsazo.ticpod.ui.tools.ToolsHistoryActivity;
import com.torsazo.ticpod.utils.OSUtils;

import mms.AnalyticsManager;
import mms.BaseTicpodActivity;
import mms.BluetoothUtils;
import mms.CommonDialog;
import mms.ConnectionManager;
import mms.CurrentLocation;
import mms.FirmwareUtils;
import mms.GeoLocation;
import mms.Logger;
import mms.R;
import mms.SessionInfo;
import mms.TicpodPreferences;
import mms.WindowHelper;

public class TicpodSettingsActivity extends BaseTicpodActivity {
  protected TextView menuText;
  protected View otaView;
  protected View forumView;
  protected View findLocationView;
  protected View deleteDeviceView;
  protected ViewGroup menuContainer;
  protected TextView otaDotView;
  /**
   * Read from the "solo_type" extra, which startWithSoloType supplies.
   */
  protected String soloType;
  /**
   * Set by otaReceiver when the left-ear OTA success broadcast arrives; onOtaClick then shows the
   * up-to-date dialog instead of starting another update.
   */
  protected boolean otaSuccessful;
  /**
   * The device from the "params" extra; bondReceiver compares bond changes against it and
   * notifyUnbind sends its address.
   */
  protected BluetoothDevice device;
  /**
   * Null unless the launching intent carries a "hint_text" extra, as startWithUpdate does; it
   * decides the OTA dot and is handed to the OTA screen.
   */
  protected @Nullable
  CheckUpdateResponse updateResponse;
  /**
   * Registered through LocalBroadcastManager in onCreate; on the left-ear success action it
   * records the success and hides the dot, so later taps on the OTA row show the up-to-date
   * dialog.
   */
  protected BroadcastReceiver otaReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      if ("com.torsazo.companion.ticpod.core.ota_left_ear_successful".equals(intent.getAction())) {
        otaSuccessful = true;
        otaDotView.setVisibility(View.GONE);
      }
    }
  };
  // Closes the settings once this device has been unpaired.
  private BroadcastReceiver bondReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(intent.getAction())) {
        BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
        Logger.log("TicpodSettingsActivity", "device name: " + device.getName());
        // A missing state extra falls back to -1, which matches no case and is ignored; BONDING
        // and BONDED are only logged.
        switch (intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, -1)) {
          case BluetoothDevice.BOND_BONDING:
            Logger.log("TicpodSettingsActivity", "BOND_BONDING");
            break;
          case BluetoothDevice.BOND_BONDED:
            Logger.log("TicpodSettingsActivity", "BOND_BONDED");
            break;
          case BluetoothDevice.BOND_NONE:
            Logger.log("TicpodSettingsActivity", "BOND_NONE");
            // Only the device this screen was opened for closes it; other devices' bond changes
            // are logged and ignored. The close is posted on the menu container with a 1000 ms
            // delay.
            if (TicpodSettingsActivity.this.device.equals(device)) {
              menuContainer.postDelayed(this::closeSettings, 1000);
            }
            break;
        }
      }
    }

    // Lets the activity react through onDeviceUnbonded before the screen finishes.
    private void closeSettings() {
      TicpodSettingsActivity.this.onDeviceUnbonded();
      TicpodSettingsActivity.this.finish();
    }
  };

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    WindowHelper.setup(this);
    super.onCreate(savedInstanceState);
    // Without a device the screen closes before any receiver is registered, which is why onDestroy
    // checks the device before unregistering.
    device = getIntent().getParcelableExtra("params");
    if (device == null) {
      finish();
      return;
    }
    soloType = getIntent().getStringExtra("solo_type");
    // getSerializableExtra yields null when the extra is absent, which leaves the Pro OTA dot
    // hidden in initViews.
    updateResponse = (CheckUpdateResponse) getIntent().getSerializableExtra("hint_text");
    Logger.log("TicpodSettingsActivity", "onCreate: " + updateResponse);
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
    // The bond receiver is registered with the system to get platform bond-state broadcasts, while
    // the OTA receiver only listens to broadcasts sent through the local manager.
    registerReceiver(bondReceiver, intentFilter);
    LocalBroadcastManager.getInstance(this).registerReceiver(otaReceiver,
        new IntentFilter("com.torsazo.companion.ticpod.core.ota_left_ear_successful"));

    setupToolbar(toolbar);
    initViews();
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_settings;
  }

  /**
   * Protected so subclasses can extend it; TicpodsCsr2GenSettingsActivity calls it first and then
   * reworks the OTA row. The top row offers quick start for TicPods and the specification for
   * Solo, and is hidden for every other model.
   */
  protected void initViews() {
    setTitle(R.string.menu_settings);
    menuContainer = (ViewGroup) findViewById(R.id.menu_container);
    menuText = (TextView) findViewById(R.id.menu);
    if (isTicpods()) {
      menuText.setText(R.string.title_quick_start);
    } else if (isTicpodSolo()) {
      menuText.setText(R.string.ticpod_solo_specification);
    } else {
      menuContainer.setVisibility(View.GONE);
    }
    // The listener is attached even when the row is hidden; onMenuClick does nothing for models
    // other than TicPods and Solo.
    menuContainer.setOnClickListener(v -> onMenuClick(v));

    forumView = findViewById(R.id.forum);
    forumView.setOnClickListener(v -> onForumClick(v));

    findLocationView = findViewById(R.id.findLocation);
    findLocationView.setOnClickListener(v -> onFindLocationClick(v));

    deleteDeviceView = findViewById(R.id.delete_device);
    deleteDeviceView.setOnClickListener(v -> onDeleteDeviceClick(v));

    View gestureView = findViewById(R.id.menu_gesture);
    View ledView = findViewById(R.id.menu_led);
    View feedbackView = findViewById(R.id.menu_feedback);
    gestureView.setOnClickListener(v -> onGestureClick(v));
    ledView.setOnClickListener(v -> onLedClick(v));
    feedbackView.setOnClickListener(v -> onFeedbackClick(v));

    findViewById(R.id.menu_recently_listen).setOnClickListener(v -> onRecentlyListenClick(v));
    findViewById(R.id.menu_notification).setOnClickListener(v -> onNotificationClick(v));

    otaView = findViewById(R.id.menu_ota);
    otaDotView = (TextView) findViewById(R.id.tv_ota_dot);
    // Only Pro gets a visible OTA row and a listener here; for every other model the row is hidden
    // and no listener is set.
    if (isTicpodPro()) {
      // Show the dot only when the offered firmware is newer than the installed one.
      if (updateResponse == null || TextUtils.isEmpty(updateResponse.url)) {
        otaDotView.setVisibility(View.GONE);
      } else {
        try {
          // Versions are compared as plain integers: an offered "120" against an installed "115"
          // shows the dot, while "115" against "115" hides it.
          int newVersionNum = Integer.parseInt(updateResponse.number);
          int oldVersionNum = Integer.parseInt(FirmwareUtils.getFirmwareVersion(this));
          if (newVersionNum > oldVersionNum) {
            otaDotView.setVisibility(View.VISIBLE);
          } else {
            otaDotView.setVisibility(View.GONE);
          }
        } catch (NumberFormatException e) {
          // If either string is not an integer, the error is only logged and the dot keeps the
          // visibility it had from the layout.
          Logger.log("TicpodSettingsActivity", "", e);
        }
      }
      otaView.setOnClickListener(v -> onOtaClick(v));
    } else {
      otaView.setVisibility(View.GONE);
    }
  }

  /**
   * Records a tutorial event for every tap, then opens quick start for TicPods or the
   * specification page in the in-app browser for Solo.
   */
  private void onMenuClick(View view) {
    AnalyticsManager.getInstance().getTracker()
        .trackEvent(getPageModule(), "settings_tutorial", "settings", null, null);
    if (isTicpods()) {
      QuickStartActivity.start(this, false, deviceType);
    } else if (isTicpodSolo()) {
      BrowserActivity.start(view.getContext(),
          "https://activities.vendor.example/ticpod-solo/specification.html");
    }
  }

  private void onForumClick(View view) {
    AnalyticsManager.getInstance()
        .getTracker()
        .trackEvent(getPageModule(), "settings_forum", "settings", null, null);
    BrowserActivity.start(view.getContext(), "https://bbs.vendor.example/forum.php");
  }

  /**
   * Uses the last location stored in preferences; with none, it passes -1 for both coordinates.
   */
  private void onFindLocationClick(View view) {
    CurrentLocation currentLocation = getLocation();
    if (currentLocation != null) {
      GeoLocation latLng = GeoLocation.fromPoint(currentLocation.point);
      FindTicPodActivity.start(view.getContext(), latLng.latitude, latLng.longitude, deviceType);
    } else {
      FindTicPodActivity.start(view.getContext(), -1, -1, deviceType);
    }
  }

  private void onDeleteDeviceClick(View view) {
    AnalyticsManager.getInstance().getTracker()
        .trackEvent(getPageModule(), "settings_delete", "settings", null, null);
    // On MIUI the delete flow goes straight to the dialog that sends the user to system Bluetooth
    // settings, instead of removing the bond in code.
    if (OSUtils.getRomType() == OSUtils.ROM_TYPE.MIUI) {
      showDeleteMiuiDialog();
    } else {
      showDeleteDialog();
    }
  }

  private void onGestureClick(View view) {
    Intent intent = new Intent(view.getContext(), GestureActivity.class);
    intent.putExtra("type", deviceType);
    startActivity(intent);
  }

  private void onLedClick(View view) {
    Intent intent = new Intent(view.getContext(), LedDefineActivity.class);
    intent.putExtra("type", deviceType);
    startActivity(intent);
  }

  /**
   * Maps the model to a feedback type string; a model that matches none of the three checks opens
   * nothing.
   */
  private void onFeedbackClick(View view) {
    if (isTicpods()) {
      openFeedback("ticpods");
    } else if (isTicpodSolo()) {
      openFeedback("ticpodsolo");
    } else if (isTicpodPro()) {
      openFeedback("ticpodpro");
    }
  }

  private void onRecentlyListenClick(View view) {
    startActivity(new Intent(view.getContext(), ToolsHistoryActivity.class));
  }

  /**
   * Passes 1 for TicPods, 2 for Solo or 3 for Pro to the notification settings screen; other
   * models open nothing.
   */
  private void onNotificationClick(View view) {
    if (isTicpods()) {
      NotificationSettingsActivity.startSettings(view.getContext(), 1);
    } else if (isTicpodSolo()) {
      NotificationSettingsActivity.startSettings(view.getContext(), 2);
    } else if (isTicpodPro()) {
      NotificationSettingsActivity.startSettings(view.getContext(), 3);
    }
  }

  /**
   * An update starts only while the dot is visible and no left-ear OTA success has been received;
   * every other case shows the up-to-date dialog.
   */
  private void onOtaClick(View view) {
    if (otaDotView.getVisibility() == View.VISIBLE && !otaSuccessful) {
      prepareOta();
      AnalyticsManager.getInstance()
          .getTracker()
          .trackEvent(getPageModule(), "ticpods_phone_click", "settings",
              String.valueOf(TicpodPreferences.getTrackLabel()), null);
    } else {
      showUpToDateDialog();
    }
  }

  protected void showUpToDateDialog() {
    new AlertDialog.Builder(this)
        .setMessage(R.string.message_update_to_date)
        .setPositiveButton(R.string.yes, (dialog, which) -> dismissUpToDateDialog(dialog, which))
        .create()
        .show();
  }

  private static void dismissUpToDateDialog(DialogInterface dialog, int which) {
    dialog.dismiss();
  }

  protected void showDeleteMiuiDialog() {
    CommonDialog.Builder builder = new CommonDialog.Builder(this);
    builder.setMessage(R.string.delete_device_tips);
    builder.setPositiveButton(R.string.delete_confirm, (dialog, i) -> openBluetoothSettings(dialog, i));
    builder.setNegativeButton(R.string.cancel_text, (dialog, i) -> dismissMiuiDeleteDialog(dialog, i));
    builder.create().show();
  }

  /**
   * Finishes this screen before opening system Bluetooth settings, so going back from there does
   * not return to these settings.
   */
  private void openBluetoothSettings(DialogInterface dialog, int i) {
    dialog.dismiss();
    finish();
    startActivity(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS));
  }

  private static void dismissMiuiDeleteDialog(DialogInterface dialog, int i) {
    dialog.dismiss();
  }

  protected void showDeleteDialog() {
    CommonDialog.Builder builder = new CommonDialog.Builder(this);
    builder.setTitle(R.string.settings_delete_device);
    // Pro shares the TicPods message; a model that matches neither check gets a dialog with a
    // title but no message.
    if (isTicpods() || isTicpodPro()) {
      builder.setMessage(R.string.settings_delete_device_msg);
    } else if (isTicpodSolo()) {
      builder.setMessage(R.string.settings_delete_solo_msg);
    }
    builder.setPositiveButton(R.string.confirm_text, (dialog, which) -> onDeleteConfirmed(dialog, which));
    builder.setNegativeButton(R.string.cancel_text, (dialog, which) -> dismissDeleteDialog(dialog, which));
    builder.create().show();
  }

  /**
   * Broadcasts the unbind before trying removal, so listeners hear it even if removal then fails.
   * A false result and an exception from removeBond both count as failure and fall back to the
   * manual settings dialog. Success calls onDeviceDeleted, and bondReceiver may also close the
   * screen when this device's BOND_NONE broadcast arrives.
   */
  private void onDeleteConfirmed(DialogInterface dialog, int which) {
    if (device != null) {
      notifyUnbind();
      boolean state = false;
      try {
        state = BluetoothUtils.removeBond(device);
      } catch (Exception e) {
        Logger.log("TicpodSettingsActivity", "showDeleteDialog: removeBond: ", e);
      }
      if (!state) {
        dialog.dismiss();
        showDeleteMiuiDialog();
      } else {
        dialog.dismiss();
        onDeviceDeleted();
      }
    }
  }

  private static void dismissDeleteDialog(DialogInterface dialog, int which) {
    dialog.dismiss();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // The connection manager is released on every destroy, including the early finish without a
    // device. The receivers are unregistered only when a device was present, because only then
    // were they registered.
    ConnectionManager.getInstance(this).release();
    if (device != null) {
      unregisterReceiver(bondReceiver);
      LocalBroadcastManager.getInstance(this).unregisterReceiver(otaReceiver);
    }
  }

  @Override
  public String getPageModule() {
    return "ticpods";
  }

  @Override
  public String getPageName() {
    return "settings";
  }

  /**
   * Sends the device address in the "params" extra over the local broadcast manager; it needs a
   * non-null device, which onDeleteConfirmed checks first.
   */
  protected void notifyUnbind() {
    Logger.log("TicpodSettingsActivity", "notifyUnbind");
    Intent intent = new Intent("action.UNBIND_DEVICE");
    intent.putExtra("params", device.getAddress());
    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
  }

  /**
   * Parses the stored JSON with fastjson; onFindLocationClick treats a null result as no stored
   * location.
   */
  protected CurrentLocation getLocation() {
    String jsonText = TicpodPreferences.getLocationJson();
    Logger.log("TicpodSettingsActivity", "getLocationInfo: " + jsonText);
    return JSON.parseObject(jsonText, CurrentLocation.class);
  }

  /**
   * Adds FLAG_ACTIVITY_NEW_TASK and passes the feedback type together with the session's wwid.
   */
  protected void openFeedback(String type) {
    Intent intent = new Intent(this, FeedSubListActivity.class);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.putExtra("type", type);
    intent.putExtra("wwid", SessionInfo.getWwid());
    startActivity(intent);
  }

  /**
   * Protected so TicpodsCsr2GenSettingsActivity can route its models to another updater. From
   * onOtaClick the dot can only be visible while updateResponse is non-null with a url, so the
   * response handed over is non-null.
   */
  protected void prepareOta() {
    PrepareOTAActivity.start(this, 7, updateResponse,
        256);
    Logger.log("TicpodSettingsActivity", "prepareOTA: ");
  }

  /**
   * Puts the device, model type and solo type into the extras that onCreate reads; no update
   * response is attached, so a Pro's OTA dot stays hidden.
   */
  public static void startWithSoloType(@NonNull Context context,
      @NonNull BluetoothDevice device, int type, @NonNull String soloType) {
    Intent intent = new Intent(context, TicpodSettingsActivity.class);
    intent.putExtra("params", device);
    intent.putExtra("solo_type", soloType);
    intent.putExtra("type", type);
    context.startActivity(intent);
  }

  /**
   * Like startWithSoloType, but attaches the update response under "hint_text" instead of a solo
   * type; both start this base class, not the CSR subclass.
   */
  public static void startWithUpdate(@NonNull Context context,
      @NonNull BluetoothDevice device, int type, @NonNull CheckUpdateResponse updateResponse) {
    Intent intent = new Intent(context, TicpodSettingsActivity.class);
    intent.putExtra("params", device);
    intent.putExtra("type", type);
    intent.putExtra("hint_text", updateResponse);
    context.startActivity(intent);
  }
}
