/*
 * Shows the installed firmware version next to the offered version and changelog, then runs a CSR
 * 2nd-gen earbud firmware update once the user confirms. A confirmed start points an OtaUpdater at
 * a fixed file on external storage and starts it if a device is connected. Otherwise the shared
 * connection listener starts it on the next connect. A started update also starts a worker thread
 * whose timed messages go to a main-looper handler that moves the progress ring and ends in a
 * success animation. The listener is added in onCreate and removed in onDestroy, where the updater
 * is also released.
 */
package com.torsazo.companion.ticpod.ota.csr.twogen;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanResult;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.StringRes;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.torsazo.companion.ticpod.core.network.model.CheckUpdateResponse;

import java.io.File;

import mms.Analytics;
import mms.BaseOtaActivity;
import mms.ConnectionManager;
import mms.OtaSession;
import mms.OtaUpdater;
import mms.ScanDevice;
import mms.TicpodRes;
import mms.VersionUtils;

/**
 * OTA update process for CSR2Gen.
 */
public class Csr2GenOtaActivity extends BaseOtaActivity implements View.OnClickListener {
  private Toolbar toolbar;
  private TextView toolbarTitle;
  private TextView startOtaView;
  private TextView currentVersionView;
  private TextView versionView;
  private TextView changelogView;
  private ProgressBar progressView;
  private LottieAnimationView successAnimation;

  private CheckUpdateResponse updateResponse;

  private ConnectionManager connectionManager;
  private OtaUpdater otaUpdater;
  private File dfuFile;
  private AlertDialog bleDisconnectDialog;
  private AlertDialog lowPowerDialog;

  private Handler mainHandler = new Handler(Looper.getMainLooper());
  /**
   * Bound to the main looper so that messages sent from the progress worker thread touch views
   * only on the UI thread. Code 255 sets the ring to arg1, and code 254 swaps the background and
   * plays the success animation.
   */
  private Handler progressHandler = new Handler(Looper.getMainLooper()) {
    @Override
    public void handleMessage(Message msg) {
      // 255: progress update, 254: update finished
      if (msg.what == 255) {
        progressView.setProgress(msg.arg1);
      }
      if (msg.what == 254) {
        progressView.setBackgroundResource(TicpodRes.drawable.ic_ticpod_circle);
        successAnimation.setVisibility(View.VISIBLE);
        successAnimation.playAnimation();
      }
    }
  };

  /**
   * Each callback that touches dialogs or the updater is posted to mainHandler, so the work runs
   * on the main thread.
   */
  private ConnectionManager.ConnectionListener connectionListener =
      new ConnectionManager.ConnectionListener() {
    @Override
    public void onConnected() {
      mainHandler.post(() -> startOtaUpdate());
    }

    // Does nothing until startOta has set dfuFile, so a connect before the first confirmation
    // starts no update. It dismisses the disconnect dialog, builds the updater once for the
    // connected device, and resets it before every start.
    private void startOtaUpdate() {
      bleDisconnectDialog.dismiss();
      if (dfuFile == null) {
        return;
      }
      if (otaUpdater == null) {
        otaUpdater = new OtaUpdater(connectionManager.getConnectedDevice());
      }
      otaUpdater.reset();
      if (otaUpdater.startUpdate(dfuFile)) {
        // The progress thread starts only when startUpdate reports that the update began.
        new Thread(() -> runProgressAnimation()).start();
      }
    }

    @Override
    public void onDisconnected() {
      mainHandler.post(() -> showBleDisconnectDialog());
    }

    private void showBleDisconnectDialog() {
      bleDisconnectDialog.show();
    }

    @Override
    public void onConnecting() {
    }

    @Override
    public void onDeviceFound(BluetoothDevice bluetoothDevice, int rssi, ScanResult scanResult,
        ScanDevice scanDevice) {
    }
  };

  /**
   * launch ota update activity.
   */
  public static void launch(Activity activity, CheckUpdateResponse updateResponse) {
    // The response goes in as a Serializable under "param", the same key readUpdateFromIntent
    // reads back.
    Intent intent = new Intent(activity, Csr2GenOtaActivity.class);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.putExtra("param", updateResponse);
    activity.startActivity(intent);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(TicpodRes.layout.activity_csr2_gen_ota);
    connectionManager = ConnectionManager.getInstance();
    // This registration must be undone in onDestroy, or the shared manager keeps calling into a
    // destroyed activity.
    connectionManager.addListener(connectionListener);
    readUpdateFromIntent();
    initViews();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    connectionManager.removeListener(connectionListener);
    // The updater is created lazily, so it exists only if an update was started at least once.
    if (otaUpdater != null) {
      otaUpdater.release();
    }
  }

  private void readUpdateFromIntent() {
    // Null when the extra is absent; initViews and onIgnoreUpdateClicked both check for this.
    updateResponse = (CheckUpdateResponse) getIntent().getSerializableExtra("param");
  }

  private void initViews() {
    // Listener callbacks post to the main looper, which cannot run them until onCreate returns, so
    // these dialogs exist before any callback uses them.
    bleDisconnectDialog = createMessageDialog(TicpodRes.string.csr_2_gen_dialog_ble_disconnect);
    lowPowerDialog = createMessageDialog(TicpodRes.string.csr_2_gen_dialog_low_power);

    toolbar = (Toolbar) findViewById(TicpodRes.id.toolbar);
    toolbarTitle = (TextView) findViewById(TicpodRes.id.tv_toolbar_title);
    startOtaView = (TextView) findViewById(TicpodRes.id.start_ota);
    currentVersionView = (TextView) findViewById(TicpodRes.id.tv_current_version);
    versionView = (TextView) findViewById(TicpodRes.id.tv_version);
    changelogView = (TextView) findViewById(TicpodRes.id.changelog);
    progressView = (ProgressBar) findViewById(TicpodRes.id.progressView);
    successAnimation = (LottieAnimationView) findViewById(TicpodRes.id.lav_success);

    // A repeat count of 1 plays the success animation twice in total.
    successAnimation.setRepeatCount(1);
    successAnimation.setImageAssetsFolder("ticpod/images");
    successAnimation.setAnimation("ticpod/csr_2_gen_ota_success.json");

    adjustForStatusBar(toolbar);
    setupToolbar(toolbar);
    startOtaView.setOnClickListener(this);

    toolbarTitle.setText(TicpodRes.string.ota_name);
    currentVersionView.setText(
        getString(TicpodRes.string.version_format, VersionUtils.getCurrentVersion(this)));

    if (updateResponse != null) {
      versionView.setText(getString(TicpodRes.string.version_format, updateResponse.number));
      changelogView.setText(updateResponse.changelog);
    }
  }

  @Override
  public void onClick(View v) {
    if (v.getId() == startOtaView.getId()) {
      // Positive logs an analytics event and starts the update. Negative marks this version as
      // ignored and closes the screen.
      new AlertDialog.Builder(v.getContext())
          .setTitle(TicpodRes.string.note_dialog_title)
          .setMessage(TicpodRes.string.csr_2_gen_prepare_message)
          .setPositiveButton(TicpodRes.string.note_dialog_positive, (di, i) ->
              onStartOtaConfirmed(di, i))
          .setNegativeButton(TicpodRes.string.csr_2_gen_dialog_cancel, (di, i) ->
              onIgnoreUpdateClicked(v, di, i))
          .create()
          .show();
    }
  }

  private void onStartOtaConfirmed(DialogInterface dialogInterface, int i) {
    Analytics.getInstance().logEvent("ticpods", "ota_start", "prepare_ota",
        String.valueOf(OtaSession.currentId()), null);
    startOta();
  }

  private void onIgnoreUpdateClicked(View v, DialogInterface di, int i) {
    Analytics.getInstance().logEvent("ticpods", "ota_ignore", "prepare_ota",
            String.valueOf(OtaSession.currentId()), null);
    // Without a response there is no version number to ignore, so the screen just closes.
    if (updateResponse != null) {
      VersionUtils.ignoreVersion(v.getContext(), updateResponse.number);
    }
    finish();
  }

  private void startOta() {
    // Clears the previous run's success state so that a second attempt starts from an empty ring.
    successAnimation.setVisibility(View.GONE);
    progressView.setBackgroundResource(TicpodRes.drawable.circle_shape);
    progressView.setProgress(0);

    dfuFile = new File(Environment.getExternalStorageDirectory(), "QCC512X_dfu_file.bin");

    // When no device is connected, the file is still remembered, and onConnected starts the update
    // later.
    if (connectionManager.isConnected()) {
      if (otaUpdater == null) {
        otaUpdater = new OtaUpdater(connectionManager.getConnectedDevice());
      }
      otaUpdater.reset();
      if (otaUpdater.startUpdate(dfuFile)) {
        new Thread(() -> runProgressAnimation()).start();
      }
    }
  }

  /**
   * Runs on a worker thread and is timed, not driven by the updater. It sends arg1 values of 0, 10
   * and so on up to 90, one per second, then code 254 after about ten seconds.
   */
  private void runProgressAnimation() {
    for (int i = 0; i < 10; i++) {
      Message message = progressHandler.obtainMessage();
      message.what = 255;
      message.arg1 = i * 10;
      progressHandler.sendMessage(message);
      SystemClock.sleep(1000);
    }
    progressHandler.sendEmptyMessage(254);
  }

  private AlertDialog createMessageDialog(@StringRes int messageId) {
    // The empty click handler leaves only the dialog's default dismiss on the OK button.
    return new AlertDialog.Builder(this)
        .setMessage(messageId)
        .setPositiveButton(TicpodRes.string.csr_2_gen_dialog_ok, (dialog, which) -> {})
        .create();
  }
}
