/*
 * Settings screen for CSR second-generation TicPods that reuses the base settings screen and
 * reworks only the OTA row. After the base initViews runs, it shows the OTA row for these models
 * and sets the dot by comparing the offer with the CSR firmware version. It then attaches its own
 * click handler, which reaches Csr2GenOtaActivity through the overridden prepareOta. For other
 * models it hides the dot and leaves the rest of the base setup in place.
 */
package com.torsazo.ticpod.ui.settings;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.torsazo.companion.ticpod.ota.csr.twogen.Csr2GenOtaActivity;

import mms.AnalyticsManager;
import mms.DensityUtils;
import mms.FirmwareUtils;
import mms.Logger;
import mms.TicpodPreferences;

public class TicpodsCsr2GenSettingsActivity extends TicpodSettingsActivity {

  private static final String TAG = TicpodsCsr2GenSettingsActivity.class.getSimpleName();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  protected void initViews() {
    super.initViews();

    // Runs after super.initViews, so for these models it overrides the base, which hides the OTA
    // row for every model but Pro.
    if (isTicpodsCsr2Gen()){
      otaView.setVisibility(View.VISIBLE);
      if (updateResponse == null || TextUtils.isEmpty(updateResponse.url)) {
        otaDotView.setVisibility(View.GONE);
      } else {
        try {
          // Offered "30" against installed "28" shows the dot. Unlike in the base, a version that
          // fails to parse hides the dot, so a tap then shows the up-to-date dialog.
          int newVersionNum = Integer.parseInt(updateResponse.number);
          int oldVersionNum = Integer.parseInt(FirmwareUtils.getCsr2GenFirmwareVersion(this));
          if (newVersionNum > oldVersionNum) {
            // Shrink the badge to a plain 12dp dot.
            otaDotView.setVisibility(View.VISIBLE);
            otaDotView.setText("");
            ViewGroup.LayoutParams layoutParams = otaDotView.getLayoutParams();
            layoutParams.width = DensityUtils.dp2px(this, 12f);
            layoutParams.height = layoutParams.width;
            otaDotView.setLayoutParams(layoutParams);
          } else {
            otaDotView.setVisibility(View.GONE);
          }
        } catch (NumberFormatException e) {
          Logger.log(TAG, "", e);
          otaDotView.setVisibility(View.GONE);
        }
      }
      Log.d(TAG, "initViews: "+isTicpodsCsr2Gen()+", "+isTicpodPro());
      // Replaces any listener the base set on this row with this class's handler.
      otaView.setOnClickListener(view -> onOtaClick(view));
    } else {
      // For other models this hides the dot even where the base showed it, so the inherited
      // handler then takes the up-to-date branch; the base's row visibility and listener stay as
      // they were.
      otaDotView.setVisibility(View.GONE);
    }
    Log.d(TAG, "initViews: "+isTicpodsCsr2Gen()+", "+isTicpodPro());
  }

  /**
   * Same rule as the base handler: it updates only while the dot is visible and no left-ear OTA
   * success has been received.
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

  @Override
  protected void prepareOta() {
    // Replaces the base OTA launch for CSR second-generation models. The base class's click
    // handler, still used for Pro, also ends up here and keeps the base launch.
    if (!isTicpodsCsr2Gen()) {
      super.prepareOta();
      return;
    }
    // Here updateResponse is non-null, because for these models the dot is shown only after a
    // response with a url was parsed.
    Csr2GenOtaActivity.launch(this, updateResponse);
  }
}
