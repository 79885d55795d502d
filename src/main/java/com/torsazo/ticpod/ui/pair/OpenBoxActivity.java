/*
 * Shows the open-the-case step of pairing and moves on to SearchTicpodActivity only once Bluetooth
 * is on and fine location permission is granted. initViews picks the animation, title and
 * description by type. The action button then launches search, requests permission with code 256,
 * or shows a Bluetooth dialog. That dialog's confirm tries to turn the adapter on directly,
 * falling back to a second dialog that links to system Bluetooth settings; its cancel also shows
 * that second dialog. The animation plays from onResume until onPause.
 */
package com.torsazo.ticpod.ui.pair;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;

import mms.Logger;
import mms.R;
import mms.TicpodBaseActivity;
import mms.TicpodDialog;

/**
 * Activity for opening ticpods box.
 */
public class OpenBoxActivity extends TicpodBaseActivity {
  private TextView titleView;
  private Button actionButton;
  /**
   * Assigned in initViews from onCreate, before onResume first uses it.
   */
  private LottieAnimationView animationView;

  /**
   * start OpenBoxActivity.
   *
   * @param type pair type.
   */
  public static void start(Context context, int type) {
    Intent intent = new Intent(context, OpenBoxActivity.class);
    intent.putExtra("type", type);
    // No new-task flag is set here.
    context.startActivity(intent);
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_open_box;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    initViews();
  }

  private void openSearchTicpod(Context context) {
    Intent intent = new Intent(context, SearchTicpodActivity.class);
    // Forwards the current type as the "type" extra.
    intent.putExtra("type", type);
    context.startActivity(intent);
  }

  private void initViews() {
    setShowClose(true);
    titleView = (TextView) findViewById(R.id.title);
    actionButton = (Button) findViewById(R.id.action);
    actionButton.setOnClickListener(this::onActionClick);
    animationView = (LottieAnimationView) findViewById(R.id.image);
    // Folder of image assets that the Lottie animations load from.
    animationView.setImageAssetsFolder("images");
    Logger.debug("OpenBoxActivity", "type: " + type);
    // If none of the three type checks match, the animation, title and description keep their
    // layout defaults.
    if (isTicpodType()) {
      animationView.setAnimation("box_open.json");
      titleView.setText(R.string.pair_ticpod_title);
      TextView desc = (TextView) findViewById(R.id.desc);
      desc.setText(R.string.open_box);
    } else if (isTicpodSoloType()) {
      animationView.setAnimation("ticpod_solo_open_box.json");
      titleView.setText(R.string.pair_ticpod_solo_title);
      TextView desc = (TextView) findViewById(R.id.desc);
      desc.setText(R.string.open_box_solo);
    } else if (isTicpodProType()) {
      animationView.setAnimation("box_open.json");
      titleView.setText(R.string.pair_ticpod_pro_title);
      TextView desc = (TextView) findViewById(R.id.desc);
      desc.setText(R.string.open_box);
    }
  }

  /**
   * Checks Bluetooth before permission, so a user with Bluetooth off sees the Bluetooth dialog
   * first.
   */
  private void onActionClick(View view) {
    if (isBluetoothEnabled()) {
      if (hasLocationPermission()) {
        openSearchTicpod(view.getContext());
      } else {
        requestLocationPermission();
      }
    } else {
      showBluetoothDialog();
    }
  }

  @Override
  public void onResume() {
    super.onResume();

    // Restarts the animation on every return to the foreground.
    animationView.playAnimation();
  }

  @Override
  public void onPause() {
    super.onPause();
    if (null != animationView && animationView.isAnimating()) {
      animationView.cancelAnimation();
    }
  }

  /**
   * Second dialog: cancel just closes it, and the positive button opens system Bluetooth settings.
   */
  private void showEnableBluetoothDialog() {
    new TicpodDialog.Builder(this)
            .setTitle(R.string.open_phone_bluetooth)
            .setMessage(R.string.open_phone_bluetooth_desc)
            .setNegativeButton(R.string.cancel_text, OpenBoxActivity::dismissDialog)
            .setPositiveButton(getString(R.string.ticpod_open_bluetooth), this::openBluetoothSettings)
            .create()
            .show();
  }

  /**
   * Static because it uses only the dialog.
   */
  private static void dismissDialog(DialogInterface dialog, int which) {
    dialog.dismiss();
  }

  private void openBluetoothSettings(DialogInterface dialog, int which) {
    startActivity(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS));
    dialog.dismiss();
  }

  private void showBluetoothDialog() {
    new TicpodDialog.Builder(this)
            .setTitle(getString(R.string.ticpod_open_bluetooth))
            .setMessage(R.string.open_bluetooth_message)
            .setPositiveButton(R.string.confirm_text, this::onBluetoothConfirm)
            .setNegativeButton(R.string.cancel_text, this::onBluetoothCancel)
            .create()
            .show();
  }

  private void onBluetoothConfirm(DialogInterface dialog, int which) {
    // true here means a turn-on was requested and accepted, not that it has finished, so search
    // may start before the adapter is fully on.
    if (enableBluetooth()) {
      if (hasLocationPermission()) {
        openSearchTicpod(this);
      } else {
        requestLocationPermission();
      }
    } else {
      showEnableBluetoothDialog();
    }
    // Dismissed after any follow-up dialog or permission request has been started.
    dialog.dismiss();
  }

  /**
   * Declining still offers the settings route through the second dialog.
   */
  private void onBluetoothCancel(DialogInterface dialog, int which) {
    showEnableBluetoothDialog();
    dialog.dismiss();
  }

  private boolean isBluetoothEnabled() {
    BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    // A device with no Bluetooth adapter counts as disabled.
    return bluetoothAdapter != null && bluetoothAdapter.isEnabled();
  }

  private boolean enableBluetooth() {
    BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    // Returns false both when there is no adapter and when the adapter is already on.
    if (bluetoothAdapter != null && !bluetoothAdapter.isEnabled()) {
      return bluetoothAdapter.enable();
    }
    return false;
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    // 256 matches requestLocationPermission; on denial nothing happens and the user can tap the
    // action button again.
    if (requestCode == 256 && grantResults.length > 0
            && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
      openSearchTicpod(this);
    }
  }

  @VisibleForTesting
  protected boolean hasLocationPermission() {
    // Only fine location is checked; the same permission is requested below.
    return ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
            == PackageManager.PERMISSION_GRANTED;
  }

  @VisibleForTesting
  protected void requestLocationPermission() {
    ActivityCompat.requestPermissions(
            this,
            new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
            256);
  }

  @Override
  public String getPageCategory() {
    return "ticpodspairing";
  }

  @Override
  public String getPageName() {
    // This screen supplies no page name.
    return null;
  }
}
