/*
 * Shows a card for the paired watch with the device name and one of three panels: nearby
 * connection with battery, cloud sync, or disconnected. Callers pass either a WatchStatus or a
 * state with a battery level. Both paths end in updateConnectionState, which is annotated to run
 * on the main thread.
 */
package com.torsazo.companion.view;

import android.content.Context;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.torsazo.android.common.ui.widget.BatteryIconView;
import com.torsazo.companion.wear.WearPairingPool;

import mms.Logger;
import mms.WatchStatus;
import mms.WearRes;

/**
 * Shows connected Device watch info.
 */
public class DeviceWatchCardView extends FrameLayout {

  private BatteryIconView batteryIcon;
  private TextView batteryLevelView;
  private View connectedView;
  private View disconnectView;
  private TextView deviceNameView;
  private View cloudSyncView;

  public DeviceWatchCardView(@NonNull Context context) {
    super(context);
    initViews();
  }

  public DeviceWatchCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    initViews();
  }

  public DeviceWatchCardView(@NonNull Context context, @Nullable AttributeSet attrs,
      int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initViews();
  }

  /**
   * Each constructor inflates the card into this frame and caches the panels, so the update
   * methods only change visibility and text.
   */
  private void initViews() {
    View containerView = LayoutInflater.from(getContext())
        .inflate(WearRes.layout.wear_device_card_layout, this, true);
    connectedView = containerView.findViewById(WearRes.id.layout_ble_connect);
    disconnectView = containerView.findViewById(WearRes.id.layout_disconnect);
    cloudSyncView = containerView.findViewById(WearRes.id.cloud_sync_view);
    batteryIcon = (BatteryIconView) containerView.findViewById(WearRes.id.battery_icon);
    batteryLevelView = (TextView) containerView.findViewById(WearRes.id.battery_level);
    deviceNameView = (TextView) containerView.findViewById(WearRes.id.device_name);
  }

  /**
   * update the watch status with battery level. If connection state is disconnected,
   * we will ignore battery level we show.
   */
  @MainThread
  public void updateFromStatus(@NonNull WatchStatus status) {
    // Passes on the status's state and level, so a disconnected status shows the disconnected
    // panel whatever its level.
    updateConnectionState(status.connectionState, status.batteryLevel);
  }

  /**
   * Update connection state with battery. If cannot get battery level this time,
   * this method will ignore battery even if your state is connected.
   *
   * @param state Connection State.
   * @param batteryLevel Battery Level. -1 means cannot get now.
   */
  @MainThread
  public void updateConnectionState(@NonNull WearPairingPool.ConnectionState state,
      int batteryLevel) {
    Logger.debug("Wearable.DeviceView", "the connecttion status is: " + state
      + "  the battery level is: " + batteryLevel);
    // Calling equals on the constant means a null state falls through to the disconnected branch
    // instead of throwing.
    if (WearPairingPool.ConnectionState.ConnectedNearby.equals(state)) {
      cloudSyncView.setVisibility(View.GONE);
      connectedView.setVisibility(View.VISIBLE);
      disconnectView.setVisibility(View.GONE);
      // A level of -1 or below leaves the battery text and icon as they were. A reading of 80
      // followed by -1 keeps showing 80.
      if (batteryLevel > -1) {
        batteryLevelView.setText(getContext()
            .getString(WearRes.string.main_battery_level, batteryLevel));
        batteryIcon.setBattery(batteryLevel);
      }
    } else if (WearPairingPool.ConnectionState.ConnectedCloud.equals(state)) {
      // Battery views are not changed here or in the else branch; they keep their last value until
      // the next nearby update.
      cloudSyncView.setVisibility(View.VISIBLE);
      connectedView.setVisibility(View.GONE);
      disconnectView.setVisibility(View.GONE);
    } else {
      // Every other state shows only the disconnected panel.
      cloudSyncView.setVisibility(View.GONE);
      connectedView.setVisibility(View.GONE);
      disconnectView.setVisibility(View.VISIBLE);
    }
  }

  @MainThread
  public void setDeviceName(String connectedDeviceName) {
    // The name is set independently of the connection state.
    deviceNameView.setText(connectedDeviceName);
  }
}
