/*
 * Pairing intro screen: the user must tick the confirm text before the action button is enabled,
 * and the action button then opens SelectDeviceActivity with the inherited deviceType. The error
 * view opens a NoDeviceDialog for the same device type. Taps reach onClick through the generated
 * binding, which routes confirm, action and error there, while the preview animation starts in
 * onCreate and is cancelled in onStop.
 */
package com.torsazo.assistant.ui.main.device.home;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torsazo.assistant.ui.widget.TichomeLottieAnimationView;
import com.torsazo.baiding.R;

import mms.BaseActivity2;
import mms.NoDeviceDialog;

public class PairDeviceActivity extends BaseActivity2 {
  @BindView(R.id.confirm)
  TextView mConfirm;
  @BindView(R.id.action)
  Button mAction;
  @BindView(R.id.preview)
  TichomeLottieAnimationView mPreview;
  /**
   * Starts false; each confirm tap flips it, and it decides both the checkbox icon and whether
   * mAction is enabled.
   */
  private boolean agreed;
  Drawable selectedDrawable;
  Drawable unselectedDrawable;
  NoDeviceDialog noDeviceDialog;

  @OnClick({R.id.confirm, R.id.action, R.id.error})
  void onClick(View view) {
    switch (view.getId()) {
      case R.id.confirm:
        agreed = !agreed;
        if (agreed) {
          // Each drawable is loaded once and cached. setBounds is required because
          // setCompoundDrawables, unlike the intrinsic-bounds variant, draws nothing for a
          // drawable without bounds.
          if (selectedDrawable == null) {
            selectedDrawable = ContextCompat.getDrawable(this, R.drawable.ic_selected);
            selectedDrawable.setBounds(0, 0,
                selectedDrawable.getIntrinsicWidth(), selectedDrawable.getIntrinsicHeight());
          }
          mConfirm.setCompoundDrawables(selectedDrawable, null, null, null);
        } else {
          if (unselectedDrawable == null) {
            unselectedDrawable = ContextCompat.getDrawable(this, R.drawable.ic_unchecked);
            unselectedDrawable.setBounds(0, 0,
                unselectedDrawable.getIntrinsicWidth(), unselectedDrawable.getIntrinsicHeight());
          }
          mConfirm.setCompoundDrawables(unselectedDrawable, null, null, null);
        }
        mAction.setEnabled(agreed);
        break;
      case R.id.error:
        // Built once and reused on later taps; onDestroy dismisses it if it is still showing.
        if (noDeviceDialog == null) {
          noDeviceDialog = new NoDeviceDialog(this, deviceType);
        }
        noDeviceDialog.show();
        break;
      case R.id.action:
        Intent intent = new Intent(this, SelectDeviceActivity.class);
        intent.putExtra("device_type", deviceType);
        startActivity(intent);
        break;
      default:
        break;
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Needs the views bound during super.onCreate; playAnimation runs only here, so once onStop
    // cancels it the preview stays still when the screen returns.
    mPreview.playAnimation();
  }

  @Override
  public void onResume() {
    super.onResume();
    trackPage("tichome_pair_device");
  }

  @Override
  public void onStop() {
    if (mPreview.isAnimating()) {
      mPreview.cancelAnimation();
    }
    super.onStop();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();

    if (noDeviceDialog != null && noDeviceDialog.isShowing()) {
      noDeviceDialog.dismiss();
    }
  }

  @Override
  public int getLayoutResId() {
    return R.layout.layout_tichome_pair_device;
  }

  @Override
  public String getPageName() {
    return "tichome_pair_device";
  }

  @Override
  public String getModuleName() {
    return "tichome";
  }
}
