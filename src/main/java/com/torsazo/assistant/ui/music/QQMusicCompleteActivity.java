/*
 * Final screen of a setup flow that can only be left through its two buttons. jump returns to
 * MainActivity, and next opens TicHomeGuideActivity with the device type, the device id from the
 * launch intent and source 1. Back is swallowed and the up arrow is hidden, so there is no other
 * way out.
 */
package com.torsazo.assistant.ui.music;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import butterknife.OnClick;

import com.torsazo.assistant.AssistantApplication;
import com.torsazo.assistant.ui.main.MainActivity;
import com.torsazo.assistant.ui.main.device.home.TicHomeGuideActivity;
import com.torsazo.baiding.R;

import mms.BaseActivity2;
import mms.DeviceMessageManager;

public class QQMusicCompleteActivity extends BaseActivity2 {
  String deviceId;

  DeviceMessageManager presenter;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    trackEvent("tichome_title_quick_tutorial");

    // May be null if the launcher omitted the extra; it is passed on unchanged.
    deviceId = getIntent().getStringExtra("device_id");
    presenter = ((AssistantApplication) getApplication()).getComponent(DeviceMessageManager.class);

    if (getSupportActionBar() != null) {
      // A null indicator plus disabled home-as-up removes the up arrow, matching the ignored back
      // press.
      getSupportActionBar().setHomeAsUpIndicator(null);
      getSupportActionBar().setDisplayHomeAsUpEnabled(false);
    }
  }

  @OnClick void onClick(View view) {
    switch (view.getId()) {
      case R.id.jump:
        startActivity(new Intent(this, MainActivity.class));
        finish();
        break;
      case R.id.next:
        Intent intent = new Intent(this, TicHomeGuideActivity.class);
        intent.putExtra("device_type", deviceType);
        intent.putExtra("device_id", deviceId);
        // The same source value 1 that QQMusicConfigSuccessActivity sends to QQMusicVipActivity.
        intent.putExtra("source", 1);
        startActivity(intent);
        finish();
        break;
    }
  }

  @Override
  public void onBackPressed() {
    // Ignore back press.
  }

  @Override
  public int getLayoutResId() {
    return R.layout.activity_qq_music_complete;
  }

  @Override
  public String getPageName() {
    return "qq_music_complete";
  }

  @Override
  public String getPageCategory() {
    return "tichome";
  }
}
