/*
 * Inflates a status layout into this frame and keeps references to its connected, disconnected,
 * cloud-sync, battery and toast views. Clicks on the embedded ConnectionToastView are passed on to
 * toastClickListener when one is set.
 */
package com.torsazo.companion.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.torsazo.android.common.ui.widget.BatteryIconView;

import mms.WearRes;

/**
 * Shows the connection status between phone and watch.
 */
public class ConnectionStatusView extends FrameLayout {

  /**
   * The callback for user clicked.
   */
  public interface ToastClickListener {
    /**
     * Called from the toast view's click handler.
     */
    void onToastClick();
  }

  private BatteryIconView batteryIcon;
  private TextView batteryLevelView;
  private View connectView;
  private View disconnectView;
  private View cloudSyncView;
  private ConnectionToastView toastView;
  private ToastClickListener toastClickListener;

  public ConnectionStatusView(@NonNull Context context) {
    super(context);
    initViews();
  }

  public ConnectionStatusView(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    initViews();
  }

  public ConnectionStatusView(@NonNull Context context, @Nullable AttributeSet attrs,
      int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initViews();
  }

  /**
   * Every constructor calls this, so the children exist as soon as the view is created.
   */
  private void initViews() {
    // With attachToRoot true, inflate returns this view itself, so the lookups below search the
    // newly added children. This local name hides the field assigned on the next line.
    View connectView = LayoutInflater.from(getContext())
        .inflate(WearRes.layout.wear_connect_status_view, this, true);
    this.connectView = connectView.findViewById(WearRes.id.layout_ble_connect);
    disconnectView = connectView.findViewById(WearRes.id.layout_ble_disconnect);
    cloudSyncView = connectView.findViewById(WearRes.id.cloud_sync_view);
    batteryIcon = (BatteryIconView) connectView.findViewById(WearRes.id.battery_icon);
    batteryLevelView = (TextView) connectView.findViewById(WearRes.id.battery_level);
    toastView = (ConnectionToastView) connectView.findViewById(WearRes.id.toast);
    toastView.setOnClickListener(new OnClickListener() {
      @Override public void onClick(View view) {
        // When no listener is set, the click is dropped.
        if (toastClickListener == null) {
          return;
        }
        toastClickListener.onToastClick();
      }
    });
  }
}
