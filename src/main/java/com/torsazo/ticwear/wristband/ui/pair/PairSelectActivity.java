/*
 * Lets the user choose between pairing by QR code and pairing by serial number, and closes itself
 * once either next screen starts. If a band is already stored as current, a dialog first asks
 * whether to continue: continuing disconnects it through DataSyncService, and cancelling closes
 * the screen. The QR path needs camera permission. It is checked on click and requested with code
 * 10 when missing, and the grant callback then opens the scanner.
 */
package com.torsazo.ticwear.wristband.ui.pair;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import com.torsazo.ticwear.wristband.connect.service.DataSyncService;
import com.torsazo.ticwear.wristband.ui.pair.qrscan.ScanBandQrActivity;
import com.torsazo.ticwear.wristband.ui.pair.sn.SnInputActivity;
import com.torsazo.wear.app.PermissionCompat;

import mms.BandDeviceStore;
import mms.BaseBandActivity;
import mms.MessageDialog;
import mms.R;

public class PairSelectActivity extends BaseBandActivity {
  public static void launch(Context context) {
    Intent intent = new Intent(context, PairSelectActivity.class);
    // NEW_TASK lets callers start this screen from a non-activity context.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(intent);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_pair_select);
    setTitle(R.string.band_add_style);

    findViewById(R.id.fl_qr).setOnClickListener(this::onQrClicked);
    findViewById(R.id.fl_sn).setOnClickListener(this::onSnClicked);

    if (BandDeviceStore.getCurrentDevice() != null) {
      showAddDeviceDialog(this);
    }
  }

  private void onQrClicked(View view) {
    if (checkCameraPermission()) {
      openScanner();
    }
  }

  private void onSnClicked(View view) {
    SnInputActivity.start(this);
    finish();
  }

  @Override
  public void onRequestPermissionsResult(int requestCode,
                                         @NonNull String[] permissions,
                                         @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    // Only the camera request sent by checkCameraPermission, code 10, is handled here. A denial
    // leaves the user on this screen.
    if (requestCode == 10
        && permissions.length > 0
        && Manifest.permission.CAMERA.equals(permissions[0])) {
      if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        openScanner();
      }
    }
  }

  /**
   * Returns true only when the camera is already granted. Otherwise it fires the request and
   * returns false, which leaves the scanner launch to onRequestPermissionsResult.
   */
  private boolean checkCameraPermission() {
    boolean permissionGranted = PermissionCompat.checkSelfPermission(
        this,
        Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;

    if (!permissionGranted) {
      PermissionCompat.requestPermissions(
          this,
          new String[]{Manifest.permission.CAMERA}, 10);
    }
    return permissionGranted;
  }

  private void openScanner() {
    ScanBandQrActivity.launch(this);
    finish();
  }


  private void showAddDeviceDialog(Context context) {
    MessageDialog dialog = new MessageDialog(context);
    dialog.setTitles(R.string.band_add_device_title, R.string.band_add_deivce_content);
    dialog.setButtons(context.getString(android.R.string.cancel), getString(R.string.band_continue));
    dialog.setListener(new MessageDialog.Listener() {
      @Override
      public void onCancel() {
        dialog.dismiss();
        PairSelectActivity.this.finish();
      }

      @Override
      public void onSubmit() {
        // Continue drops the current band connection and keeps this screen open so that a new band
        // can be chosen.
        DataSyncService.disconnect(context);
        dialog.dismiss();
      }
    });
    dialog.show();
  }
}
