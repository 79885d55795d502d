/*
 * Pair-failure tips screen whose repair button restarts pairing by opening PairDeviceActivity with
 * the inherited deviceType.
 */
package com.torsazo.assistant.ui.main.device.home;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import butterknife.OnClick;

import com.torsazo.baiding.R;

import mms.BaseActivity2;

public class PairFailTipsActivity extends BaseActivity2 {
  @OnClick(R.id.repair)
  public void onClick(View view) {
    if (view.getId() == R.id.repair) {
      Intent intent = new Intent(PairFailTipsActivity.this, PairDeviceActivity.class);
      intent.putExtra("device_type", deviceType);
      startActivity(intent);
      // Sent only after the new PairDeviceActivity has been started; the broadcast stays inside
      // this app process.
      LocalBroadcastManager.getInstance(PairFailTipsActivity.this)
          .sendBroadcast(new Intent("com.torsazo.tichome.ACTION_FINISH"));
    }
  }

  @Override
  public int getLayoutResId() {
    return R.layout.layout_pair_fail;
  }

  @Override
  public String getPageName() {
    return "tichome_pair_fail";
  }

  @Override
  public String getModuleName() {
    return "tichome";
  }
}
