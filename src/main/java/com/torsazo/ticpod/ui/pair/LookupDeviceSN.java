/*
 * Screen for looking up a device serial number. Its content comes from R.layout.activity_lookup_sn
 * through the base class's getLayoutId, and it sets its title on creation. It reports the
 * "ticpodspairing" category. Unlike the other start helpers here, start sets no new-task flag.
 */
package com.torsazo.ticpod.ui.pair;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import mms.R;
import mms.TicpodBaseActivity;

/**
 * Activity for looking up a device serial number.
 */
public class LookupDeviceSN extends TicpodBaseActivity {
  /**
   * Start LookupDeviceSN UI.
   */
  public static void start(Context context) {
    Intent intent = new Intent(context, LookupDeviceSN.class);
    context.startActivity(intent);
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setTitle(R.string.title_lookup);
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_lookup_sn;
  }

  @Override
  public String getPageCategory() {
    return "ticpodspairing";
  }

  @Override
  public String getPageName() {
    return "solo_lookup_sn";
  }
}
